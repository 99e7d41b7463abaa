package network.columba.app.rns.ipc.client

import kotlinx.coroutines.channels.ProducerScope
import network.columba.app.rns.ipc.callback.IRnsStringEventCallback

/**
 * Forwards each string event of the transport admin backend into the observing flow.
 */
class `ClientRnsTransportAdmin$stringEventFlow$1$cb$1`(
    private val scope: ProducerScope<String?>,
) : IRnsStringEventCallback.Stub() {
    override fun onString(value: String?) {
        // trySend never blocks the binder thread; a value the flow cannot take is dropped.
        scope.trySend(value)
    }
}
