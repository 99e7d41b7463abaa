package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlin.coroutines.Continuation

/**
 * Body of a callbackFlow over one long of the cross-process settings mirror: sends the current
 * value (0 when unset), then each new value written under the key in this process. Android tells
 * no listener of another process's writes: those are read when the flow is collected again.
 */
class PreferenceChangeProducer(
    private val repository: SettingsRepository,
    private val key: String,
    @Suppress("unused") completion: Continuation<Any?>?,
) : suspend (ProducerScope<Long>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Long>) {
        // Mode 4 is Context.MODE_MULTI_PROCESS, as the writers use.
        val preferences = repository.context.getSharedPreferences("cross_process_settings", 4)
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, changed ->
            if (changed == key) scope.trySend(prefs.getLong(key, 0L))
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        scope.trySend(preferences.getLong(key, 0L))
        scope.awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
