package unnamed

/** Telemetry sent to a peer; answered locally by the protocol and remotely by TelemetryClient. */
interface TelemetryApi {
    suspend fun submitTelemetry(destinationHash: String, payload: TelemetryPayload): Result<Unit>
}
