package unnamed

import kotlinx.coroutines.flow.Flow

/** Telemetry sent to a peer; answered locally by the protocol and remotely by TelemetryClient. */
interface TelemetryApi {
    suspend fun submitTelemetry(destinationHash: String, payload: TelemetryPayload): Result<Unit>

    /** The locations peers send (shares, cease markers, collector streams), as the backend reads them from messages. */
    val locationTelemetry: Flow<LocationTelemetry>
}
