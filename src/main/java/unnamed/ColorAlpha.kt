package unnamed

import androidx.compose.ui.graphics.Color

/**
 * Compose ui-graphics Color: the boxed colour (value) that the text highlight code builds, and
 * Color.copy(alpha) and Color.alpha on packed colour longs.
 */
class ColorAlpha(@JvmField val value: Long) {
    companion object {
        /** Color.Black, what an unspecified text colour falls back to. */
        @JvmField
        val DEFAULT: Long = Color.Black.value.toLong()

        /** The scanner overlay: backdrop, frame fill and outline, corner brackets. */
        @JvmField
        val backdrop: Long = Color.Black.value.toLong()

        @JvmField
        val frameFill: Long = Color.Transparent.value.toLong()

        @JvmField
        val frameOutline: Long = Color.White.value.toLong()

        @JvmField
        val cornerLine: Long = Color.White.value.toLong()

        @JvmStatic
        fun c(alpha: Float, color: Long): Long = withAlpha(alpha, color)

        @JvmStatic
        fun withAlpha(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

        @JvmStatic
        fun copyWithAlpha(alpha: Float, color: Long): Long = withAlpha(alpha, color)

        @JvmStatic
        fun alpha(color: Long): Float = Color(color.toULong()).alpha
    }
}
