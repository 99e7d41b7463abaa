package network.columba.app.rns.ipc.server

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import network.columba.app.rns.ipc.IRnsTelemetry
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import unnamed.SettingsSuspendLambda
import unnamed.TelemetryApi
import unnamed.TelemetryPayload

/** Binder side of IRnsTelemetry; the body runs on [scope] and answers through the callback. */
class ServerRnsTelemetry(
    @JvmField val impl: TelemetryApi,
    private val scope: CoroutineScope,
) : IRnsTelemetry.Stub() {
    override fun submitTelemetry(destinationHash: String, payload: TelemetryPayload, callback: IRnsResultCallback) {
        scope.launch { SettingsSuspendLambda(callback, this@ServerRnsTelemetry, destinationHash, payload, 7).invoke(this) }
    }
}
