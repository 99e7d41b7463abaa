package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import network.columba.app.ColumbaApplication

/**
 * A view model of the app's graph, kept by the screen's owner; unlike graphViewModel it does not
 * need the activity to be the app's, only the application.
 */
@Composable
inline fun <reified T : ViewModel> appViewModel(): T {
    val app = LocalContext.current.applicationContext as ColumbaApplication
    return viewModel(factory = app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory()))
}

/**
 * The RNode wizard's device part: the USB devices (the one it was opened for is looked up, added
 * and asked permission for), and putting the chosen radio into Bluetooth pairing mode, with the
 * PIN it reports and the radios heard.
 */
@Composable
fun RNodeWizardContent(connectionType: String?, usbDeviceId: Int?, usbVendorId: Int?, usbProductId: Int?, usbDeviceName: String?) {
    val vm: RNodeWizardViewModel = appViewModel()
    val state by vm._uiState.collectAsState()
    val scope = rememberCoroutineScope()

    LaunchedEffect(usbDeviceId) {
        if (connectionType == "usb" && usbDeviceId != null && usbVendorId != null && usbProductId != null && usbDeviceName != null) {
            vm.setConnectionKind(DeviceKind.USB_SERIAL)
            vm.onConnectionKindChanged()
            UsbDeviceLookup(vm, usbDeviceId, usbVendorId, usbProductId, usbDeviceName).invoke()
        }
    }
    for (device in state.usbDevices) {
        val chosen = state.selectedUsbDevice?.deviceId == device.deviceId
        Row(Modifier.selectable(chosen) {
            vm.selectUsbDevice(device)
            if (!device.hasPermission) vm.requestUsbPermission(device)
        }) {
            RadioButton(chosen, null)
            Text((device.productName ?: device.deviceName) + if (device.hasPermission) "" else " (no access yet)")
        }
    }
    val selected = state.selectedUsbDevice
    Button(
        onClick = { if (selected != null) scope.launch { BluetoothPairingCoroutine(vm, selected).invokeSuspend(this) } },
        enabled = selected != null && selected.hasPermission && !state.isPairing,
    ) { Text("Pair over Bluetooth") }
    state.pairingPin?.let { Text("PIN: $it") }
    state.statusMessage?.let { Text(it) }
    (state.pairingError ?: state.errorMessage)?.let { Text(it) }
    for (found in state.discoveredDevices) Text("${found.name} (${found.type})")
}
