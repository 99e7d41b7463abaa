package unnamed

import android.os.RemoteException
import kotlinx.coroutines.channels.ProducerScope
import network.columba.app.rns.ipc.callback.IRnsCallStateCallback
import network.columba.app.rns.ipc.callback.IRnsNullableStringEventCallback

/** Run when a telephony observer flow closes: 24 unregisters the call-state observer, 25 the remote-identity one. */
class UnregisterObserverTask(
    @Suppress("unused") private val receiver: ProducerScope<*>,
    private val service: TelephonyClient,
    private val observer: Any,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        try {
            if (index == 24) {
                service.remote.unregisterCallStateObserver(observer as IRnsCallStateCallback)
            } else {
                service.remote.unregisterRemoteIdentityObserver(observer as IRnsNullableStringEventCallback)
            }
        } catch (_: RemoteException) {
            // The backend is gone, and the registration with it
        }
    }
}
