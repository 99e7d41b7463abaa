/*
 * Applies one of two boolean transport-admin switches on the service's impl, then reports through
 * the IPC callback. Every outcome, including any Throwable, sends exactly one reply.
 */
package unnamed

import android.os.Bundle
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.server.ServerRnsTransportAdmin

suspend fun transportAdminCall(
    callback: IRnsResultCallback,
    service: ServerRnsTransportAdmin,
    active: Boolean,
    direction: Int,
) {
    try {
        val impl = service.impl
        // Direction 0 sets discovery. Any other value, not just 1, sets the auto-connect IFAC-only switch.
        if (direction == 0) {
            impl.setDiscoveryEnabled(active)
        } else {
            impl.setAutoconnectIfacOnly(active)
        }
        // Success carries no data, only an empty Bundle.
        CallbackUtils.sendSuccess(callback, Bundle.EMPTY)
    } catch (e: Throwable) {
        CallbackUtils.sendError(callback, CallbackUtils.describeError(e))
    }
}
