package network.columba.app.rns.ipc.client

import kotlinx.coroutines.channels.ProducerScope
import network.columba.app.rns.ipc.callback.IRnsNullableStringEventCallback

/**
 * Forwards the remote identity the telephony backend reports (null when there is none) into the
 * observing flow.
 */
class ClientRnsTelephony11CbObserver(
    private val scope: ProducerScope<String?>,
) : IRnsNullableStringEventCallback.Stub() {
    override fun onString(value: String?) {
        // trySend never blocks the binder thread; a value the flow cannot take is dropped.
        scope.trySend(value)
    }
}
