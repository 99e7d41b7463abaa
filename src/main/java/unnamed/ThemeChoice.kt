package unnamed

/** The theme saved by the settings screen (a preset or a custom theme), as the settings bodies name it. */
typealias ThemeChoice = ThemeStyle
