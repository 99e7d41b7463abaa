package network.columba.app.rns.ipc.server

import android.os.RemoteCallbackList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import network.columba.app.rns.ipc.IRnsTelemetry
import network.columba.app.rns.ipc.callback.IRnsLocationTelemetryCallback
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import unnamed.SettingsSuspendLambda
import unnamed.TelemetryApi
import unnamed.TelemetryPayload

/** Binder side of IRnsTelemetry; the body runs on [scope] and answers through the callback. */
class ServerRnsTelemetry(
    @JvmField val impl: TelemetryApi,
    private val scope: CoroutineScope,
) : IRnsTelemetry.Stub() {
    private val locationObservers = RemoteCallbackList<IRnsLocationTelemetryCallback>()

    init {
        scope.launch { impl.locationTelemetry.collect { location -> locationObservers.broadcast { it.onLocationTelemetry(location) } } }
    }

    override fun submitTelemetry(destinationHash: String, payload: TelemetryPayload, callback: IRnsResultCallback) {
        scope.launch { SettingsSuspendLambda(callback, this@ServerRnsTelemetry, destinationHash, payload, 7).invoke(this) }
    }

    override fun registerLocationTelemetryObserver(observer: IRnsLocationTelemetryCallback) {
        locationObservers.register(observer)
    }

    override fun unregisterLocationTelemetryObserver(observer: IRnsLocationTelemetryCallback) {
        locationObservers.unregister(observer)
    }
}
