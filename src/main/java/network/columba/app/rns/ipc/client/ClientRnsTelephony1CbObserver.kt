package network.columba.app.rns.ipc.client

import kotlinx.coroutines.channels.ProducerScope
import network.columba.app.rns.ipc.callback.IRnsCallStateCallback

/**
 * Forwards each call state name the telephony backend reports into the observing flow.
 */
class ClientRnsTelephony1CbObserver(
    private val scope: ProducerScope<String?>,
) : IRnsCallStateCallback.Stub() {
    override fun onCallState(state: String?) {
        // trySend never blocks the binder thread; a value the flow cannot take is dropped.
        scope.trySend(state)
    }
}
