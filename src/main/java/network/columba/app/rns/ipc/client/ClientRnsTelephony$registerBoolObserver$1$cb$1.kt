package network.columba.app.rns.ipc.client

import kotlinx.coroutines.channels.ProducerScope
import network.columba.app.rns.ipc.callback.IRnsBoolEventCallback

/**
 * Forwards each boolean the telephony backend reports (mute, speaker, PTT) into the observing
 * flow.
 */
class `ClientRnsTelephony$registerBoolObserver$1$cb$1`(
    private val scope: ProducerScope<Boolean>,
) : IRnsBoolEventCallback.Stub() {
    override fun onBool(value: Boolean) {
        // trySend never blocks the binder thread; a value the flow cannot take is dropped.
        scope.trySend(value)
    }
}
