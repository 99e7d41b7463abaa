package unnamed

import android.content.Context

/**
 * The settings store the dependency graph hands out as its settings repository, built over the
 * settings data source. The browser only holds it; members come with the jobs that call them.
 */
class CrossProcessSettingsStore(val context: Context, val settingsDataSource: SettingsDataSource)
