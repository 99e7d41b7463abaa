/*
 * Implements TelemetryApi over the backend's IRnsTelemetry: submits wait on the remote call's
 * completion through awaitDone, and locations arrive through an observer that exists only while
 * the flow is collected.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import network.columba.app.rns.ipc.IRnsTelemetry
import network.columba.app.rns.ipc.callback.IRnsLocationTelemetryCallback

/** TelemetryApi in the UI process, over the backend's IRnsTelemetry. */
class TelemetryClient(
    val remote: IRnsTelemetry,
    @Suppress("unused") private val scope: CoroutineScope,
) : TelemetryApi {
    override suspend fun submitTelemetry(destinationHash: String, payload: TelemetryPayload): Result<Unit> =
        awaitDone { remote.submitTelemetry(destinationHash, payload, it) }

    /** One observer registered with the backend while the flow is collected. */
    override val locationTelemetry: Flow<LocationTelemetry> = callbackFlow {
        val observer = object : IRnsLocationTelemetryCallback.Stub() {
            override fun onLocationTelemetry(telemetry: LocationTelemetry?) {
                // Null telemetry is dropped; trySend never blocks the binder thread, and a value
                // is lost if the buffer is full.
                if (telemetry != null) trySend(telemetry)
            }
        }
        remote.registerLocationTelemetryObserver(observer)
        // Keeps the flow open until collection stops, then unregisters the same observer.
        awaitClose { remote.unregisterLocationTelemetryObserver(observer) }
    }
}
