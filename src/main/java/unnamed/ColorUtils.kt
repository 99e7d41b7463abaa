package unnamed

import androidx.compose.ui.graphics.Color

/** Compose ui-graphics Color(argb: Int), as the packed colour long the theme code passes on. */
object ColorUtils {
    @JvmStatic
    fun toColor(argb: Int): Long = Color(argb).value.toLong()
}
