package unnamed

/** The app's theme: a preset ([ThemeMode]) or a custom theme ([ThemeSettings]). */
interface ThemeStyle {
    companion object {
        /** The theme shown until a stored choice is read. */
        @JvmField
        val VIBRANT: ThemeStyle = ThemeMode.VIBRANT
    }

    /** The name the settings log and show: a custom theme's own name, a preset's in words. */
    fun displayName(): String = when (this) {
        is ThemeSettings -> name
        is ThemeMode -> name.lowercase().replaceFirstChar { it.uppercase() }
        else -> toString()
    }
}
