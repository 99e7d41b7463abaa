package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The settings that the settings repository mirrors for the backend process. */
class CrossProcessPreferences(val context: Context) {
    // Mode 4 is Context.MODE_MULTI_PROCESS, as the repository writes them.
    fun preferences(): SharedPreferences = context.getSharedPreferences("cross_process_settings", 4)
}
