package unnamed

import androidx.compose.ui.graphics.Color

/** Compose ui-graphics Color.copy(alpha) and Color.alpha on packed colour longs. */
object ColorAlpha {
    @JvmStatic
    fun c(alpha: Float, color: Long): Long = withAlpha(alpha, color)

    @JvmStatic
    fun withAlpha(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

    @JvmStatic
    fun copyWithAlpha(alpha: Float, color: Long): Long = withAlpha(alpha, color)

    @JvmStatic
    fun alpha(color: Long): Float = Color(color.toULong()).alpha
}
