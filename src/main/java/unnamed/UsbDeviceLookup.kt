/*
 * Selects a USB device for the RNode wizard by id, or adds a placeholder entry and requests USB
 * permission for it when the device is not yet in the UI state's list.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.delay

class UsbDeviceLookup(
    val viewModel: RNodeWizardViewModel,
    val deviceId: Int,
    val productId: Int,
    val deviceType: Int,
    val deviceName: String
) {
    suspend fun invoke() {
        val vm = viewModel
        val stateFlow = vm._uiState
        delay(500L)
        val existingDevice = (stateFlow.value as RNodeWizardState).usbDevices.firstOrNull { it.deviceId == deviceId }
        if (existingDevice != null) {
            vm.selectUsbDevice(existingDevice)
            PrefixLog.logValue(existingDevice.deviceId, "Found and selected USB device: ", "RNodeWizardVM")
            return
        }
        val device = UsbDeviceInfo(
            deviceId,
            productId,
            deviceType,
            deviceName,
            null,
            "USB RNode",
            null,
            "Unknown",
            false
        )
        // Prepend the placeholder device to the list atomically.
        do {
            // If compareAndSet loses a race, the loop rereads the state and rebuilds the list, so
            // a concurrent update is not overwritten.
            val currentState = stateFlow.value as RNodeWizardState
            val newList = listOf(device) + currentState.usbDevices
        } while (!stateFlow.compareAndSet(currentState, currentState.copy(usbDevices = newList)))
        // Permission is requested only after the placeholder is in the state.
        vm.requestUsbPermission(device)
        Log.d("RNodeWizardVM", "Created placeholder USB device and requesting permission")
    }
}
