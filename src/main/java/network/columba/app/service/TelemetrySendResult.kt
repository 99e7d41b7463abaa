package network.columba.app.service

/**
 * Result of a telemetry send operation.
 */
sealed class TelemetrySendResult {
    /**
     * Telemetry was sent successfully.
     */
    data object Success : TelemetrySendResult()

    /**
     * No collector destination is configured.
     */
    data object NoCollectorConfigured : TelemetrySendResult()

    /**
     * No location data is available.
     */
    data object NoLocationAvailable : TelemetrySendResult()

    /**
     * Network is not ready for transmission.
     */
    data object NetworkNotReady : TelemetrySendResult()

    /**
     * An error occurred while sending telemetry.
     *
     * @param message The error message
     */
    data class Error(
        val message: String,
    ) : TelemetrySendResult()
}
