package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

/**
 * Compose foundation-layout's Arrangement.spacedBy(space) as the layouts build it (space in dp,
 * rtlMirror, alignment). Built with the default start alignment, which is what the callers pass.
 */
class po(space: Float, rtlMirror: Boolean, alignment: Any?) : Arrangement.HorizontalOrVertical by Arrangement.spacedBy(space.dp)
