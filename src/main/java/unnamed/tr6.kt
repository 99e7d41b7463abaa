/*
 * Converts the window's pixel bounds to dp with the given density, then lets material3 classify
 * that size.
 */
package unnamed

import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.unit.Density
import androidx.window.layout.WindowMetrics

/** material3's WindowSizeClass.calculateFromSize under its short name, from the window's bounds. */
object tr6 {
    /**
     * For example, bounds 2160 px wide at density 3 become 720 dp before classification.
     */
    @JvmStatic
    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    fun j(density: Density, metrics: WindowMetrics): WindowSizeClass =
        WindowSizeClass.calculateFromSize(with(density) { metrics.bounds.toComposeRect().size.toDpSize() })
}
