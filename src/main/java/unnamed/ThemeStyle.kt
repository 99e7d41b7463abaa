package unnamed

/** The app's theme: a preset ([ThemeMode]) or a custom theme ([ThemeSettings]). */
interface ThemeStyle {
    companion object {
        /** The theme shown until a stored choice is read. */
        @JvmField
        val VIBRANT: ThemeStyle = ThemeMode.VIBRANT
    }
}
