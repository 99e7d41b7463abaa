package unnamed

/** The custom themes: the settings' theme flow reads a stored custom theme through its DAO. */
class CustomThemeRepository(val dao: CustomThemeDao) {
    /** The theme editor writes through the DAO under this name. */
    val themeDao: CustomThemeDao get() = dao

    /** Replaces the stored theme [id] with the edited values, keeping its creation time and base preset. */
    suspend fun updateTheme(
        id: Long, name: String, description: String, primary: Int, secondary: Int, tertiary: Int,
        light: ThemeColors, dark: ThemeColors,
    ) {
        val old = dao.getThemeById(id) ?: throw IllegalStateException("No custom theme $id")
        val row = ThemeEntityFactory.create(
            id, name, description, primary, secondary, tertiary, light, dark, old.createdTimestamp, System.currentTimeMillis(), old.baseTheme,
        )
        QueryHelper.runQuery(ThemeInsertBlock(dao, row, 1), dao.database, false, true)
    }
}
