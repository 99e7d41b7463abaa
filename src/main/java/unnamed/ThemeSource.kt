/*
 * Holds a stored custom theme in plain form: of copies every light and dark column of a
 * custom_themes row into two ThemeColors of 24 ARGB ints each, and keeps the id, name, description
 * and base theme name (as mode). ThemeFlow kind 2 maps each emitted row through of, and a null row
 * stays null there without reaching it. ThemeColors takes its roles by position, in the same order
 * that SchemeConverter and ThemeEntityFactory use, so the three lists must change together.
 */
package unnamed

/** A custom theme as stored (a custom_themes row): its colour roles as ARGB ints and the base preset's name. */
data class ThemeSource(
    val id: Long,
    val name: String,
    val description: String,
    val lightColors: ThemeColors,
    val darkColors: ThemeColors,
    val mode: String?,
) {
    companion object {
        /**
         * All 24 arguments of each ThemeColors are Int, so the compiler cannot catch two roles
         * passed in swapped order. Each light column goes to the same role in lightColors, and
         * each dark column to the same role in darkColors. The base theme passes through unchanged
         * as mode, null included.
         */
        @JvmStatic
        fun of(row: CustomThemeRecord): ThemeSource = ThemeSource(
            row.id, row.name, row.description,
            ThemeColors(
                row.lightPrimary, row.lightOnPrimary, row.lightPrimaryContainer, row.lightOnPrimaryContainer,
                row.lightSecondary, row.lightOnSecondary, row.lightSecondaryContainer, row.lightOnSecondaryContainer,
                row.lightTertiary, row.lightOnTertiary, row.lightTertiaryContainer, row.lightOnTertiaryContainer,
                row.lightError, row.lightOnError, row.lightErrorContainer, row.lightOnErrorContainer,
                row.lightBackground, row.lightOnBackground, row.lightSurface, row.lightOnSurface,
                row.lightSurfaceVariant, row.lightOnSurfaceVariant, row.lightOutline, row.lightOutlineVariant,
            ),
            ThemeColors(
                row.darkPrimary, row.darkOnPrimary, row.darkPrimaryContainer, row.darkOnPrimaryContainer,
                row.darkSecondary, row.darkOnSecondary, row.darkSecondaryContainer, row.darkOnSecondaryContainer,
                row.darkTertiary, row.darkOnTertiary, row.darkTertiaryContainer, row.darkOnTertiaryContainer,
                row.darkError, row.darkOnError, row.darkErrorContainer, row.darkOnErrorContainer,
                row.darkBackground, row.darkOnBackground, row.darkSurface, row.darkOnSurface,
                row.darkSurfaceVariant, row.darkOnSurfaceVariant, row.darkOutline, row.darkOutlineVariant,
            ),
            row.baseTheme,
        )
    }
}

/** One scheme's colour roles of a custom theme, as ARGB ints. */
data class ThemeColors(
    val primary: Int, val onPrimary: Int, val primaryContainer: Int, val onPrimaryContainer: Int,
    val secondary: Int, val onSecondary: Int, val secondaryContainer: Int, val onSecondaryContainer: Int,
    val tertiary: Int, val onTertiary: Int, val tertiaryContainer: Int, val onTertiaryContainer: Int,
    val error: Int, val onError: Int, val errorContainer: Int, val onErrorContainer: Int,
    val background: Int, val onBackground: Int, val surface: Int, val onSurface: Int,
    val surfaceVariant: Int, val onSurfaceVariant: Int, val outline: Int, val outlineVariant: Int,
)
