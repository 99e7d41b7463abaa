/*
 * Runs one of several unrelated coroutine bodies, chosen by kind: a GATT connect, one bounded BLE
 * scan, a repeating scan loop, an interface enable toggle, skipping onboarding with defaults,
 * writing a firmware hash frame over USB, probing a TCP host, or setting an autoconnect limit
 * through a result callback. Kind 2 drives kind 1 by running a fresh instance with the same
 * BleScanner and intArg on the main dispatcher. It then reads the mode value that kind 1 leaves
 * behind to pick the next interval. Each body casts target and payload to the types it expects, so
 * a mismatched argument fails with ClassCastException when invoked.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.os.Bundle
import android.os.ParcelUuid
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import network.columba.app.rns.host.usb.KotlinUSBBridge
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.server.ServerRnsTransportAdmin
import network.columba.app.service.InterfaceConfigManager

// Several small coroutine bodies sharing one class: [kind] selects the body, while
// [target], [payload] and [intArg] carry what that body works on.
class MultiTaskCoroutine(
    private val target: Any?,
    private val payload: Any?,
    private val intArg: Int,
    private val kind: Int,
) : suspend (Any?) -> Any? {

    /**
     * Only kind 2 uses scope, casting it to CoroutineScope to check isActive. Any kind outside 0–3
     * and 5–7 runs the else branch. Kind 6 returns a Boolean, and every other body returns Unit.
     */
    override suspend fun invoke(scope: Any?): Any? = when (kind) {
        0 -> {
            val self = target as GattOperationHandler
            val newDevice = payload as BluetoothDevice
            // Passes the device and intArg straight to the handler's connect and waits for it to
            // finish before returning Unit.
            self.connect(newDevice, intArg)
            Unit
        }
        1 -> {
            val state = payload as BleScanner
            try {
                // With no scanner available, the body returns early and leaves both mode and the
                // scanning flag untouched.
                val observer: BluetoothLeScanner = state.scanner ?: return Unit
                val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(BleUuids.SERVICE)).build()
                // Scan more aggressively when the previous scan found several new devices.
                val scanMode = if (state.mode > 3) ScanSettings.SCAN_MODE_LOW_LATENCY else ScanSettings.SCAN_MODE_BALANCED
                val settings = ScanSettings.Builder()
                    .setScanMode(scanMode)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                    .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)
                    .setReportDelay(0L)
                    .build()
                // The completion log reports mode as the new-device count. Resetting it here means
                // the count, and the next interval choice in kind 2, reflects only this scan.
                state.mode = 0
                observer.startScan(listOf(filter), settings, state.callback)
                state.scanning.value = true
                Log.d("Columba:BLE:K:Scan", "Started scan (interval: ${state.interval}ms, mode: $scanMode, minRssi: $intArg)")
                val delay = state.scanPeriod
                // The scan lasts scanPeriod milliseconds before stopScan runs with the same
                // callback object that startScan registered.
                delay(delay)
                observer.stopScan(state.callback)
                state.scanning.value = false
                Log.d("Columba:BLE:K:Scan", "Scan completed. New devices: ${state.mode}, Total devices: ${state.devices.size}")
            } catch (e: SecurityException) {
                // SecurityException is caught ahead of the general handler so a permission failure
                // gets its own log. Both failure paths clear the scanning flag so observers don't
                // see a stuck scan.
                Log.e("Columba:BLE:K:Scan", "Permission denied during scan", e)
                state.scanning.value = false
            } catch (e: Exception) {
                Log.e("Columba:BLE:K:Scan", "Error during scan", e)
                state.scanning.value = false
            }
            Unit
        }
        2 -> {
            val coroutineScope = scope as CoroutineScope
            val state = payload as BleScanner
            while (coroutineScope.isActive) {
                // withContext waits until the nested scan body returns, so each loop pass takes
                // about scanPeriod plus interval.
                withContext(Dispatchers.Main, MultiTaskCoroutine(null, state, intArg, 1))
                delay(state.interval)
                // Switch to the idle interval after three scans in a row without new devices.
                if (state.mode > 0) {
                    // Example: a scan finding 2 devices resets the idle count to 0 and restores
                    // the active interval. Three empty scans raise the count to 1, 2, then 3, and
                    // the third switches to the idle interval.
                    state.idleScanCount = 0
                    state.interval = state.activeInterval
                    Log.d("Columba:BLE:K:Scan", "Scan interval: ACTIVE (${state.activeInterval} ms)")
                } else if (++state.idleScanCount >= 3) {
                    state.interval = state.idleInterval
                    Log.d("Columba:BLE:K:Scan", "Scan interval: IDLE (${state.idleInterval} ms)")
                }
            }
            Unit
        }
        3 -> {
            val state = payload as ScreenState
            val self = target as InterfaceRecord
            try {
                // The repository is updated first. If it throws, the screen state keeps the old
                // interface record.
                val newEnabled = !self.enabled
                state.interfaceRepository.setInterfaceEnabled(self.id, newEnabled)
                state.state.update { it.copy(interfaceInfo = self.copy(enabled = newEnabled)) }
                Log.d("InterfaceStatsVM", "Toggled interface ${self.name} enabled: $newEnabled")
            } catch (e: Exception) {
                Log.e("InterfaceStatsVM", "Error toggling interface", e)
            }
            Unit
        }
        5 -> {
            val self = target as OfflineMapManager
            try {
                // isSaving stays true until either the success path or the catch clears it.
                self.state.value = self.state.value.copy(isSaving = true)
                val identity = self.identityRepository.getActiveIdentity()
                if (identity != null) {
                    // The default display name is applied only when an active identity exists. Its
                    // failure is just logged and does not stop onboarding.
                    self.identityRepository.updateDisplayName(identity.identityHash, "Anonymous Peer")
                        .onSuccess { Log.d("OnboardingViewModel", "Display name set to default: Anonymous Peer") }
                        .onFailure { Log.e("OnboardingViewModel", "Failed to set default display name", it) }
                }
                val interfaces = self.interfaceRepository.interfaces.first()
                // This check adds the default auto interface only if none exists, so repeated
                // skips don't create duplicates.
                if (!interfaces.any { it is AutoInterfaceConfig }) {
                    self.interfaceRepository.insertInterface(AutoInterfaceConfig(name = "Local WiFi"))
                    Log.d("OnboardingViewModel", "Created default AutoInterface for skip")
                }
                // Onboarding is marked completed and the state updated before navigation, so the
                // next screen sees the finished flag.
                self.settingsRepository.markOnboardingCompleted()
                self.state.value = self.state.value.copy(isSaving = false, isOnboardingComplete = true)
                Log.d("OnboardingViewModel", "Onboarding skipped, navigating to main screen")
                val event = payload as () -> Unit
                // The navigation callback fires before the interface changes are applied. A failed
                // service restart is only logged as a warning and never sets the error field.
                event()
                Log.d("OnboardingViewModel", "Applying interface changes in background...")
                val configManager: InterfaceConfigManager = self.configManager
                configManager.applyInterfaceChanges()
                    .onSuccess { Log.d("OnboardingViewModel", "Service restarted with default settings") }
                    .onFailure {
                        Log.w(
                            "OnboardingViewModel",
                            "Failed to restart service (settings saved but may need manual restart)",
                            it
                        )
                    }
            } catch (e: Exception) {
                Log.e("OnboardingViewModel", "Error skipping onboarding", e)
                self.state.value = self.state.value.copy(isSaving = false, error = e.message)
            }
            Unit
        }
        6 -> {
            val hash = target as ByteArray
            // Any length other than 32 throws before anything is written to the bridge.
            if (hash.size != 32) {
                throw IllegalArgumentException("Firmware hash must be 32 bytes")
            } else {
                Log.d("Columba:RNodeDetector", "Setting firmware hash: " + hash.joinToString("") { "%02x".format(it) })
                val data = CommandFrame.build(0x58, hash)
                // A write returning a count greater than zero counts as success. That Boolean
                // becomes this body's result.
                val written = ((payload as RNodeDetector).bridge as KotlinUSBBridge).write(data) > 0
                if (!written) {
                    Log.e("Columba:RNodeDetector", "Failed to set firmware hash")
                } else {
                    // After a successful write the body waits one second before reporting success.
                    // A failed write returns false at once.
                    delay(1000L)
                    Log.d("Columba:RNodeDetector", "Firmware hash set successfully")
                }
                written
            }
        }
        7 -> validateTcpConnection()
        else -> {
            val callback = target as IRnsResultCallback
            try {
                val data = (payload as ServerRnsTransportAdmin).impl
                data.setAutoconnectLimit(intArg)
                CallbackUtils.success(callback, Bundle.EMPTY)
            } catch (e: Throwable) {
                CallbackUtils.failure(callback, CallbackUtils.errorFrom(e))
            }
            Unit
        }
    }

    /**
     * intArg is the port, payload the host string and target the wizard view model. The validating
     * flag is set and any old error cleared before probing.
     */
    private suspend fun validateTcpConnection(): Any? {
        val port = intArg
        val host = payload as String
        val _state = (target as RNodeWizardViewModel).state
        _state.update { it.copy(isValidatingTcp = true, tcpValidationError = null) }
        try {
            // The probe runs on the IO dispatcher. A false result sets an error naming host and
            // port, while true leaves the error null.
            val reachable: Boolean = withContext(Dispatchers.IO, TcpProbeTask(host, port, null, 8))
            _state.update {
                it.copy(
                    isValidatingTcp = false,
                    tcpValidationSuccess = reachable,
                    tcpValidationError = if (!reachable) "Could not connect to $host:$port" else null
                )
            }
        } catch (e: Exception) {
            // An exception also marks validation as failed, using the exception message or a fixed
            // fallback when the message is null.
            Log.e("RNodeWizardVM", "TCP validation error", e)
            _state.update {
                it.copy(
                    isValidatingTcp = false,
                    tcpValidationSuccess = false,
                    tcpValidationError = e.message ?: "Connection failed"
                )
            }
        }
        return Unit
    }
}
