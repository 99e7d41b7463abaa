package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** DataStore's Preferences edit under the name the settings code calls it. */
object PreferenceEdits {
    suspend fun edit(dataStore: DataStore<Preferences>, transform: suspend (MutablePreferences) -> Unit): Preferences =
        dataStore.edit(transform)

    /**
     * The same edit for a merged suspend body that passes its own continuation: the transform is
     * a suspend block (one value and a continuation), the return COROUTINE_SUSPENDED or the result.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("editWithContinuation")
    fun edit(dataStore: DataStore<Preferences>, transform: Function2<MutablePreferences, Continuation<Any?>, Any?>, c: Continuation<*>): Any? {
        val block: suspend () -> Preferences = { dataStore.edit(transform as suspend (MutablePreferences) -> Unit) }
        return block.startCoroutineUninterceptedOrReturn(c as Continuation<Preferences>)
    }
}
