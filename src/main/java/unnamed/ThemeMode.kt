package unnamed

/** The preset themes, stored by constant name ("preset:NAME"); a custom theme names one as its base. */
enum class ThemeMode : ThemeStyle {
    VIBRANT,
}
