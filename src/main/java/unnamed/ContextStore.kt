package unnamed

import android.content.Context

/** The local backend's context store, built over the application context; nothing asks it more yet. */
class ContextStore(val context: Context)
