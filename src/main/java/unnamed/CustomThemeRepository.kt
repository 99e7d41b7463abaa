package unnamed

/** The custom themes: the settings' theme flow reads a stored custom theme through its DAO. */
class CustomThemeRepository(val dao: CustomThemeDao)
