/*
 * Provides two suspend timeouts for BLE scans on the wizard view model. Each waits 30 seconds,
 * then stops the scan whose callback is still stored and clears that field. If the callback is
 * null when the wait ends, nothing happens. The pairing timeout also sets an error message when
 * the status still shows the scanning text.
 */
package unnamed

import android.annotation.SuppressLint
import android.bluetooth.le.BluetoothLeScanner
import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

object BleScanTimeout {
        /**
         * 30-second safety timeout for BLE pairing scan.
         */
        suspend fun pairingScanTimeout(
                viewModel: RNodeWizardViewModel,
                scanner: BluetoothLeScanner
        ) {
                delay(30_000)
                viewModel.pairingScanCallback?.let { callback ->
                        Log.d("RNodeWizardVM", "BLE pairing scan timeout - stopping scan")
                        @Suppress("MissingPermission")
                        try {
                                scanner.stopScan(callback)
                        } catch (e: Exception) {
                                Log.w("RNodeWizardVM", "Failed to stop BLE scan on timeout", e)
                        }
                        // The callback is cleared even when stopScan throws, so a later timeout or
                        // check sees no pairing scan.
                        viewModel.pairingScanCallback = null
                        // The exact string must still match. Any other status, such as one set
                        // after a device was found, leaves the UI state unchanged.
                        if (viewModel._uiState.value.statusMessage == "Scanning for RNode...") {
                                viewModel._uiState.update {
                                        it.copy(
                                                errorMessage = "No RNode found. Make sure your RNode is in pairing mode.",
                                        )
                                }
                        }
                }
        }

        /**
         * 30-second timeout for early BLE pre-scan.
         * Stops the scan if it is still running after 30 seconds.
         */
        @SuppressLint("MissingPermission")
        suspend fun earlyScanTimeout(
            viewModel: RNodeWizardViewModel,
            scanner: BluetoothLeScanner
        ){
                delay(30_000)
                val callback = viewModel.earlyScanCallback
                if (callback != null) {
                        try {
                                scanner.stopScan(callback)
                                // Cleared only after stopScan returns, so a failed stop leaves the
                                // callback stored.
                                viewModel.earlyScanCallback = null
                                Log.d("RNodeWizardVM", "Early BLE scan timed out after 30 seconds")
                        } catch (e: Exception) {
                                Log.w("RNodeWizardVM", "Failed to stop timed-out early BLE scan", e)
                        }
                }
        }

}
