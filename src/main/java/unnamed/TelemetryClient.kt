package unnamed

import kotlinx.coroutines.CoroutineScope
import network.columba.app.rns.ipc.IRnsTelemetry

/** TelemetryApi in the UI process, over the backend's IRnsTelemetry. */
class TelemetryClient(
    val remote: IRnsTelemetry,
    @Suppress("unused") private val scope: CoroutineScope,
) : TelemetryApi {
    override suspend fun submitTelemetry(destinationHash: String, payload: TelemetryPayload): Result<Unit> =
        awaitDone { remote.submitTelemetry(destinationHash, payload, it) }
}
