package unnamed

import android.os.Bundle
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.server.ServerRnsTransportAdmin

private suspend fun transportAdminCall(
    callback: IRnsResultCallback,
    service: ServerRnsTransportAdmin,
    active: Boolean,
    direction: Int,
) {
    try {
        val impl = service.impl
        // Direction 0 means inbound. Any other value, not just 1, selects outbound.
        if (direction == 0) {
            impl.setInboundActive(active)
        } else {
            impl.setOutboundActive(active)
        }
        ExceptionUtils.deliverSuccess(callback, Bundle.EMPTY)
    } catch (e: Throwable) {
        ExceptionUtils.deliverError(callback, ExceptionUtils.toErrorPayload(e))
    }
}
