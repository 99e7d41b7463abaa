package unnamed

/** What the settings repository is built over: the dependency graph hands it the drafts DAO. */
class SettingsDataSource(val draftDao: DraftDao)
