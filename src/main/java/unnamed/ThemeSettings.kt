package unnamed

import androidx.compose.material3.ColorScheme

/** A custom theme ready to show: its light and dark Material3 schemes and the preset it is based on. */
data class ThemeSettings(
    val id: Long,
    val name: String,
    val description: String,
    val lightScheme: ColorScheme,
    val darkScheme: ColorScheme,
    val baseTheme: ThemeMode?,
) : ThemeStyle
