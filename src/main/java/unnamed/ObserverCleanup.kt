package unnamed

import android.os.RemoteException
import kotlinx.coroutines.channels.ProducerScope

/**
 * Run when an observer flow closes: unregisters the callback it registered. The index tells the
 * observer kinds apart (26 boolean, 28 string events); both unregister the same way.
 */
class ObserverCleanup(
    @Suppress("unused") private val scope: ProducerScope<*>,
    private val unregister: Function1<Any?, Any?>,
    private val callback: Any?,
    @Suppress("unused") private val index: Int,
) : () -> Unit {
    override fun invoke() {
        try {
            unregister.invoke(callback)
        } catch (_: RemoteException) {
            // The backend is gone, and the registration with it
        }
    }
}
