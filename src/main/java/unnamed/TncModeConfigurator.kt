package unnamed

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import network.columba.app.rns.host.usb.KotlinUSBBridge
import java.util.concurrent.CancellationException

/**
 * Puts an RNode into TNC mode over USB.
 *
 * The process:
 * 1. Connecting to the device via USB
 * 2. Sending the radio parameters (frequency, bandwidth, etc.)
 * 3. Saving the configuration and resetting the device to apply transport mode
 */
class TncModeConfigurator {

    /**
     * Configure the RNode's radio via TNC mode commands, save the configuration
     * and reset the device to apply transport mode.
     *
     * @param band The frequency band configuration
     * @param freqHz Frequency in Hz
     * @param session The RNode session
     * @param bwHz Bandwidth in Hz
     * @param txPower TX power in dBm
     * @param sf Spreading factor
     * @param cr Coding rate
     * @return true if the configuration succeeded, false otherwise
     */
    suspend fun enableTncMode(
        band: Band,
        freqHz: Int,
        session: RNodeDetector,
        bwHz: Int,
        txPower: Int,
        sf: Int,
        cr: Int,
    ): Boolean {
        // The cast runs before the try block, so a session whose bridge is not a KotlinUSBBridge
        // throws to the caller instead of returning false.
        val bridge = session.bridge as KotlinUSBBridge

        Log.i(DETECTOR_TAG, "Enabling TNC mode for band: ${band.displayName()}")

        try {
            // Set frequency
            Log.d(DETECTOR_TAG, "Setting frequency: $freqHz Hz")
            // Parameters are sent in a fixed order and the first refusal returns false; settings
            // already sent are not undone, and later ones are never sent.
            if (!session.setFrequency(freqHz)) {
                return false
            }

            // Set bandwidth
            Log.d(DETECTOR_TAG, "Setting bandwidth: $bwHz Hz")
            if (!session.setBandwidth(bwHz)) {
                return false
            }

            // Set TX power
            Log.d(DETECTOR_TAG, "Setting TX power: $txPower dBm")
            if (!session.setTxPower(txPower)) {
                return false
            }

            // Set spreading factor
            Log.d(DETECTOR_TAG, "Setting spreading factor: $sf")
            if (!session.setSpreadingFactor(sf)) {
                return false
            }

            // Set coding rate
            Log.d(DETECTOR_TAG, "Setting coding rate: $cr")
            if (!session.setCodingRate(cr)) {
                return false
            }

            // Turn radio on (command 0x06, value 0x01)
            Log.d(DETECTOR_TAG, "Turning radio on...")
            val stateCmd = CommandFrame.build(0x06, byteArrayOf(0x01))
            // A write count of zero or less counts as failure.
            if (bridge.write(stateCmd) <= 0) {
                return false
            }

            // Short delay before the EEPROM write
            delay(500)

            // Save configuration to EEPROM
            Log.d(DETECTOR_TAG, "Saving configuration to EEPROM...")
            val saveSuccess = withContext(Dispatchers.IO) {
                session.saveConfigToEeprom()
            }

            // When the save reports failure, the reset below is skipped.
            if (!saveSuccess) {
                Log.w(DETECTOR_TAG, "Config save command failed")
                return false
            }

            // Reset the device to apply the new configuration and enter transport mode
            // (command 0x55, value 0xF8)
            Log.d(DETECTOR_TAG, "Resetting device to apply transport mode...")
            bridge.write(CommandFrame.build(0x55, byteArrayOf(0xF8.toByte())))

            // Allow time for the device to reset
            delay(2000)

            Log.i(DETECTOR_TAG, "TNC mode enabled successfully")
            return true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(DETECTOR_TAG, "Failed to enable TNC mode", e)
            return false
        }
    }

    /**
     * Configure transport mode via TNC mode commands.
     *
     * Connects to the device via USB, configures the radio parameters and
     * updates the UI state with the result.
     */
    suspend fun configureTransportMode(
        controller: RNodeFlasherViewModel,
        connectionInfo: UsbDeviceInfo,
        config: Band,
        frequency: Int,
        bandwidth: Int,
        spreadingFactor: Int,
        codingRate: Int,
        txPower: Int,
    ) {
        // The flasher is made on first use, before any UI state changes.
        val context = controller.flasherState.value
        val deviceIdentifier = connectionInfo.deviceId

        val success = withContext(Dispatchers.IO) {
            connectAndConfigure(
                context = context,
                band = config,
                deviceId = deviceIdentifier,
                frequency = frequency,
                bandwidth = bandwidth,
                txPower = txPower,
                spreadingFactor = spreadingFactor,
                codingRate = codingRate,
            )
        }

        // Only success clears pendingTransportConfig; on failure it is kept and an error message
        // is set.
        if (success) {
            controller.uiState.update { state ->
                state.copy(
                    isConfiguringTransport = false,
                    pendingTransportConfig = null,
                )
            }
        } else {
            controller.uiState.update { state ->
                state.copy(
                    error = "Failed to configure transport mode",
                    isConfiguringTransport = false,
                )
            }
        }
    }

    /**
     * Connect to device via USB and configure TNC mode.
     */
    private suspend fun connectAndConfigure(
        context: RNodeFlasherContext,
        band: Band,
        deviceId: Int,
        frequency: Int,
        bandwidth: Int,
        txPower: Int,
        spreadingFactor: Int,
        codingRate: Int,
    ): Boolean {
        val bridge = context.usbBridge
        val _log = context.flashState

        try {
            // Progress starts at 50 here; this method only moves it to 60 before a final success
            // or error state.
            _log.value = TncProgress(progress = 50, message = "Connecting to device...")

            // Connects at 115200 baud. A failed connect returns before any radio command is sent.
            if (!bridge.connect(deviceId, 115200)) {
                _log.value = TncError(error = "Failed to connect to device")
                return false
            }

            _log.value = TncProgress(progress = 60, message = "Configuring radio parameters...")

            // Enable TNC mode with the given radio parameters
            val success = withContext(Dispatchers.IO) {
                enableTncMode(
                    band = band,
                    freqHz = frequency,
                    session = context.detector,
                    bwHz = bandwidth,
                    txPower = txPower,
                    sf = spreadingFactor,
                    cr = codingRate,
                )
            }

            // Disconnect comes before the final state is published, on both success and failure.
            bridge.disconnect()

            if (success) {
                _log.value = TncSuccess(null)
            } else {
                _log.value = TncError(error = "Failed to configure radio parameters")
            }

            return success
        } catch (e: CancellationException) {
            bridge.disconnect()
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "TNC mode configuration failed", e)
            bridge.disconnect()
            _log.value = TncError(error = "Configuration failed: ${e.message}")
            return false
        }
    }

    companion object {
        private const val TAG = "Columba:TncMode"
        private const val DETECTOR_TAG = "Columba:RNodeDetector"
    }
}
