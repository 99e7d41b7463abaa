package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Compose foundation-layout padding on the horizontal sides, dp passed as a plain float. */
object PaddingModifiers {
    @JvmStatic
    fun horizontal(modifier: Modifier, horizontal: Float): Modifier = modifier.padding(horizontal = horizontal.dp)
}
