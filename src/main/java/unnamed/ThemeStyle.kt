package unnamed

/** The app's theme: a preset ([ThemeMode]) or a custom theme ([ThemeSettings]). */
interface ThemeStyle {
    companion object {
        /**
         * The theme shown until a stored choice is read. A getter: as a field it read null when
         * ThemeMode was initialised first (its init runs this interface's init half-way).
         */
        val VIBRANT: ThemeStyle get() = ThemeMode.VIBRANT
    }

    /** The name the settings log and show: a custom theme's own name, a preset's in words. */
    fun displayName(): String = when (this) {
        is ThemeSettings -> name
        is ThemeMode -> name.lowercase().replaceFirstChar { it.uppercase() }
        else -> toString()
    }
}
