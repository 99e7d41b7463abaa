package unnamed

import android.content.Context

/** The context whose "columba_prefs" preferences are opened lazily (TaskDispatcher case 15). */
class PrefsHolder(
    @JvmField val context: Context,
)
