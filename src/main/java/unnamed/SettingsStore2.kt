package unnamed

import android.content.Context

/** The local backend's settings store, as the graph builds it; no caller reads from it yet. */
class SettingsStore2(val context: Context, val contextStore: ContextStore)
