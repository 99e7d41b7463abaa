package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Compose foundation-layout size modifiers under their short names: d fillMaxWidth, h heightIn in
 * its default-mask form (bit 0 min, bit 1 max; a set bit leaves that bound unspecified).
 */
object r96 {
    @JvmStatic
    fun d(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    @JvmStatic
    fun h(modifier: Modifier, min: Float, max: Float, defaults: Int): Modifier = modifier.heightIn(
        min = if (defaults and 1 != 0) Dp.Unspecified else min.dp,
        max = if (defaults and 2 != 0) Dp.Unspecified else max.dp,
    )
}
