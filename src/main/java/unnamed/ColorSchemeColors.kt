package unnamed

import androidx.compose.material3.ColorScheme

/**
 * Colour roles of a material3 ColorScheme as packed colour longs: their JVM getters carry Kotlin's
 * value-class suffix, which Java source cannot call.
 */
object ColorSchemeColors {
    @JvmStatic
    fun primary(scheme: ColorScheme): Long = scheme.primary.value.toLong()

    @JvmStatic
    fun primaryContainer(scheme: ColorScheme): Long = scheme.primaryContainer.value.toLong()

    @JvmStatic
    fun onPrimaryContainer(scheme: ColorScheme): Long = scheme.onPrimaryContainer.value.toLong()

    @JvmStatic
    fun surface(scheme: ColorScheme): Long = scheme.surface.value.toLong()

    @JvmStatic
    fun onSurfaceVariant(scheme: ColorScheme): Long = scheme.onSurfaceVariant.value.toLong()

    @JvmStatic
    fun error(scheme: ColorScheme): Long = scheme.error.value.toLong()
}
