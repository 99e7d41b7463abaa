package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.ui.graphics.vector.ImageVector

/** Material icons (core): the warning icon the interface cards show. */
object PainterLoader {
    @JvmStatic
    fun warningIcon(): ImageVector = Icons.Filled.Warning
}
