/*
 * Runs the USB side of Bluetooth pairing for an RNode setup view model. It marks the UI state as
 * pairing, registers a PIN callback that completes a deferred, and connects over USB. It then
 * writes the pairing command, starts Classic and BLE discovery, and waits up to 3 s for a PIN. A
 * failed connect, a short write or an exception writes an error and clears isPairing. A timeout
 * instead switches the UI to manual PIN entry, and cancellation clears isPairing and is rethrown.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

private const val TAG = "RNodeWizardVM"

class BluetoothPairingCoroutine private constructor(
    private val kind: Int,
    private val flag: Boolean,
    private val tracker: Any?,
    private val input: Any?,
    private val extra: Any?
) {
    /**
     * The public constructor always builds kind 1 with flag false and no tracker, so invokeSuspend
     * takes the pairing branch; the device travels in extra.
     */
    constructor(viewModel: RNodeWizardViewModel, device: UsbDeviceInfo) :
        this(1, false, null, viewModel, device)

    // receiver: the transactor (kind 0), the coroutine scope (kind 1) or the flow collector (kind 2)
    suspend fun invokeSuspend(receiver: Any?): Any? {
        // The receiver is not read in kind 1; any other kind throws, and a finished pairing run
        // returns Unit.
        when (kind) {
            1 -> {
                val viewModel = input as RNodeWizardViewModel
                val state = viewModel._uiState
                // Clearing pairingError keeps an error from an earlier attempt from showing while
                // this one runs.
                state.update { it.copy(isPairing = true, pairingError = null) }
                try {
                    // The PIN callback is registered before the command is sent, so a PIN reported
                    // in reply completes this deferred through onUsbBluetoothPin.
                    val pinSignal = CompletableDeferred<String>()
                    viewModel.usbBridge().setOnBluetoothPinReceivedKotlin { pin ->
                        viewModel.onUsbBluetoothPin(pin, pinSignal)
                    }
                    // Connecting and writing both run on Dispatchers.IO, keeping blocking USB
                    // calls off the caller's dispatcher.
                    val connectedSuccessfully = withContext(Dispatchers.IO) {
                        viewModel.connectUsb(extra as UsbDeviceInfo)
                    }
                    if (!connectedSuccessfully) {
                        state.update { it.copy(errorMessage = "Failed to connect to USB device", isPairing = false) }
                    } else {
                        // Framed command that switches the RNode into Bluetooth pairing mode
                        val pairCommand = byteArrayOf(
                            0xC0.toByte(),
                            0x46,
                            0x02,
                            0xC0.toByte()
                        )
                        val bytesWritten = withContext(Dispatchers.IO) {
                            viewModel.sendCommand(pairCommand)
                        }
                        // A partial write, such as 2 of 4 bytes, counts as failure, and the USB
                        // connection opened above is closed.
                        if (bytesWritten != pairCommand.size) {
                            state.update { it.copy(errorMessage = "Failed to send pairing command", isPairing = false) }
                            viewModel.usbBridge().disconnect()
                        } else {
                            Log.d(TAG, "Bluetooth pairing mode command sent via USB")
                            state.update { it.copy(statusMessage = "Waiting for PIN or scanning for RNode...") }
                            Log.d(TAG, "Starting BOTH Classic BT and BLE discovery immediately after pairing command")
                            // Both scans start before the PIN wait, so discovery overlaps it.
                            viewModel.startClassicDiscovery()
                            viewModel.startBleDiscovery()
                            try {
                                // Only the timeout is caught here; after 3000 ms without a PIN the
                                // UI asks for manual entry and isPairing stays true.
                                withTimeout(3000L) {
                                    pinSignal.await()
                                }
                            } catch (e: TimeoutCancellationException) {
                                Log.w(TAG, "Timeout waiting for Bluetooth PIN from RNode - prompting for manual entry", e)
                                state.update { it.copy(statusMessage = "Enter the PIN shown on your RNode's display", showPinEntry = true) }
                            }
                        }
                    }
                } catch (e: CancellationException) {
                    // isPairing is reset before rethrowing, so cancelling the caller still
                    // propagates.
                    state.update { it.copy(isPairing = false) }
                    throw e
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to enter Bluetooth pairing mode", e)
                    // Any other exception, for example from connectUsb, is shown as "Error: " plus
                    // its message.
                    state.update { it.copy(errorMessage = "Error: ${e.message}", isPairing = false) }
                }
                return Unit
            }
            else -> throw IllegalArgumentException("BluetoothPairingCoroutine has no kind $kind in the build")
        }
    }
}
