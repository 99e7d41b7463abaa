/*
 * Suspend extensions that push state into connection-related objects: a message size limit to the
 * router after awaitConnection returns, the IFAC-only autoconnect toggle with rollback, adapter
 * and radio states to their handlers, RNode detection over USB with status updates, and a pending
 * action run when the step is plus or minus one.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import network.columba.app.rns.host.ble.bridge.KotlinBLEBridge
import kotlin.math.abs

internal suspend fun LxmfClient.applyIncomingMessageSizeLimit(limit: Int) {
    awaitConnection().router().setIncomingMessageSizeLimit(limit)
}

internal suspend fun DiscoveredIfacesViewModel.toggleAutoconnectIfacOnly() {
    fun updateState(transform: DiscoveredIfacesState.() -> DiscoveredIfacesState) {
        val flow = uiStateFlow
        flow.update(transform)
    }

    val previousValue = uiStateFlow.value.autoconnectIfacOnly
    var saved = false
    try {
        val newValue =
            uiStateFlow.value.autoconnectIfacOnly
                .not()
        // The UI state changes before the setting is persisted. The catch below restores the
        // previous value when it was not saved, and sets ifacOnlyError and isLoading.
        updateState { copy(autoconnectIfacOnly = newValue) }

        // Persist the new value before applying it to the interfaces
        editSettings(settingsDataStore(settingsStore.context)) { it.setAutoconnectIfacOnly(newValue) }
        // Once saved is true, the stored setting already matches newValue. If applyInterfaceChange
        // fails after this point, the catch keeps the new value in the UI instead of reverting it.
        saved = true
        applyInterfaceChange { refreshInterfaces(newValue) }
        Log.d("DiscoveredIfacesVM", "Autoconnect IFAC-only: $newValue")
    } catch (e: Exception) {
        Log.e("DiscoveredIfacesVM", "Failed to toggle autoconnect IFAC-only", e)
        updateState {
            copy(
                autoconnectIfacOnly = if (saved) autoconnectIfacOnly else previousValue,
                ifacOnlyError = "Failed to update IFAC-only setting: ${e.message}",
                isLoading = false,
            )
        }
    }
}

internal suspend fun KotlinBLEBridge.applyAdapterState(state: Int) {
    handleAdapterStateChange(state)
}

internal suspend fun BridgeHolder.applyRadioState(state: Int) {
    stateHandler.handleState(state)
}

/**
 * Status moves from Connecting to Detecting, then to Ready or Error. The method returns details
 * only when the detector recognised a device, otherwise null. The USB link is closed after
 * detection or after any exception, but not when connect returns false.
 */
internal suspend fun RNodeFlasherContext.detectRNode(deviceId: Int): RnodeDeviceDetails? =
    statusFlow.run {
        value = RNodeStatusConnecting("Connecting to device...")

        try {
            if (usbBridge.connect(deviceId, 115200)) {
                value = RNodeStatusConnecting("Detecting RNode...")
                // detect() is moved onto Dispatchers.IO, which keeps it off the caller's
                // dispatcher.
                handleDetection(withContext(Dispatchers.IO) { detector.detect() })
            } else {
                Log.e("Columba:RNodeFlasher", "Failed to connect to device $deviceId")
                value = RNodeStatusError("Failed to connect to device")
                null
            }
        } catch (e: Exception) {
            Log.e("Columba:RNodeFlasher", "Device detection failed", e)
            value = RNodeStatusError("Detection failed: ${e.message}")
            usbBridge.disconnect()
            null
        }
    }

/**
 * Maps a null or non-null detection result to an Error or Ready status, and disconnects in both
 * cases.
 */
private fun RNodeFlasherContext.handleDetection(details: RnodeDeviceDetails?): RnodeDeviceDetails? {
    if (details != null) {
        Log.i("Columba:RNodeFlasher", "Detected RNode: ${details.board.displayName()}")
        statusFlow.value = RNodeStatusReady
    } else {
        Log.w("Columba:RNodeFlasher", "Device is not an RNode or could not be detected")
        statusFlow.value = RNodeStatusError("Device is not an RNode")
    }
    usbBridge.disconnect()
    return details
}

internal suspend fun HolderState.onStepChanged(step: Int) {
    // Both +1 and -1 pass this check. Any other step, including 0, does nothing.
    if (abs(step) == 1) {
        val action = pendingAction
        if (action != null) {
            // onStepChanged does not return until execute() finishes, and a failure in it
            // propagates to the caller.
            coroutineScope { action.execute() }
        }
    }
}
