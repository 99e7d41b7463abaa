/*
 * Builds a material3 colour scheme from a flat run of packed colour longs. lightScheme and
 * darkScheme each start from the library's default scheme and hand the array to build. build
 * decodes a 48-bit default mask and copies the base with each role either taken from the array or
 * kept from the base.
 */
package unnamed

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/**
 * Material3 lightColorScheme/darkColorScheme in the form the theme code calls them: the 48 colour
 * roles as packed colour longs, then the two default masks. A role whose mask bit is set keeps the
 * scheme's default; surfaceTint defaults to the primary colour, as in material3.
 */
object ColorSchemeFactory {
    /**
     * args must hold at least 50 values, the 48 colours and then two mask words, or build's reads
     * of v[48] and v[49] throw.
     */
    @JvmStatic
    fun lightScheme(vararg args: Long): ColorScheme = build(args, lightColorScheme())

    /**
     * Same layout as lightScheme, with the dark default scheme supplying every kept role.
     */
    @JvmStatic
    fun darkScheme(vararg args: Long): ColorScheme = build(args, darkColorScheme())

    /**
     * Index i of v is colour role i, in the order of the copy call below.
     */
    private fun build(v: LongArray, base: ColorScheme): ColorScheme {
        // The 48 role bits are split over two words. Bits 0-31 come from the low half of v[48],
        // masked so its high bits cannot leak in. Bits 32-47 come from v[49], whose own bits above
        // 31 are shifted out. Example: v[48]=1 and v[49]=0x100 set bit 0 (primary) and bit 40
        // (secondaryFixed).
        val mask = (v[48] and 0xFFFFFFFFL) or (v[49] shl 32)
        // A clear bit turns v[i] into a Color through its raw ULong bits, so the long must already
        // be a packed Compose colour, such as the ColorSchemeColors getters return.
        fun c(i: Int, default: Color) = if ((mask ushr i) and 1L != 0L) default else Color(v[i].toULong())
        // This is resolved first so role 19 can fall back to it. With bit 0 clear and bit 19 set,
        // surfaceTint follows the caller's primary rather than base.primary.
        val primary = c(0, base.primary)
        return base.copy(
            primary = primary,
            onPrimary = c(1, base.onPrimary),
            primaryContainer = c(2, base.primaryContainer),
            onPrimaryContainer = c(3, base.onPrimaryContainer),
            inversePrimary = c(4, base.inversePrimary),
            secondary = c(5, base.secondary),
            onSecondary = c(6, base.onSecondary),
            secondaryContainer = c(7, base.secondaryContainer),
            onSecondaryContainer = c(8, base.onSecondaryContainer),
            tertiary = c(9, base.tertiary),
            onTertiary = c(10, base.onTertiary),
            tertiaryContainer = c(11, base.tertiaryContainer),
            onTertiaryContainer = c(12, base.onTertiaryContainer),
            background = c(13, base.background),
            onBackground = c(14, base.onBackground),
            surface = c(15, base.surface),
            onSurface = c(16, base.onSurface),
            surfaceVariant = c(17, base.surfaceVariant),
            onSurfaceVariant = c(18, base.onSurfaceVariant),
            surfaceTint = c(19, primary),
            inverseSurface = c(20, base.inverseSurface),
            inverseOnSurface = c(21, base.inverseOnSurface),
            error = c(22, base.error),
            onError = c(23, base.onError),
            errorContainer = c(24, base.errorContainer),
            onErrorContainer = c(25, base.onErrorContainer),
            outline = c(26, base.outline),
            outlineVariant = c(27, base.outlineVariant),
            scrim = c(28, base.scrim),
            surfaceBright = c(29, base.surfaceBright),
            surfaceContainer = c(30, base.surfaceContainer),
            surfaceContainerHigh = c(31, base.surfaceContainerHigh),
            surfaceContainerHighest = c(32, base.surfaceContainerHighest),
            surfaceContainerLow = c(33, base.surfaceContainerLow),
            surfaceContainerLowest = c(34, base.surfaceContainerLowest),
            surfaceDim = c(35, base.surfaceDim),
            primaryFixed = c(36, base.primaryFixed),
            primaryFixedDim = c(37, base.primaryFixedDim),
            onPrimaryFixed = c(38, base.onPrimaryFixed),
            onPrimaryFixedVariant = c(39, base.onPrimaryFixedVariant),
            secondaryFixed = c(40, base.secondaryFixed),
            secondaryFixedDim = c(41, base.secondaryFixedDim),
            onSecondaryFixed = c(42, base.onSecondaryFixed),
            onSecondaryFixedVariant = c(43, base.onSecondaryFixedVariant),
            tertiaryFixed = c(44, base.tertiaryFixed),
            tertiaryFixedDim = c(45, base.tertiaryFixedDim),
            onTertiaryFixed = c(46, base.onTertiaryFixed),
            onTertiaryFixedVariant = c(47, base.onTertiaryFixedVariant)
        )
    }
}
