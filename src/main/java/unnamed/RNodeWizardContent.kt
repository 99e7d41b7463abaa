package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.flow.update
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
 * The RNode wizard's device part: the connection the radio is reached over, the USB devices (the
 * one it was opened for is looked up, added and asked permission for), and putting the chosen
 * radio into Bluetooth pairing mode, with the PIN it reports and the radios heard, one of which is
 * chosen for a Bluetooth connection.
 */
@Composable
fun RNodeWizardContent(connectionType: String?, usbDeviceId: Int?, usbVendorId: Int?, usbProductId: Int?, usbDeviceName: String?) {
    val vm: RNodeWizardViewModel = appViewModel()
    val state by vm._uiState.collectAsState()
    val scope = rememberCoroutineScope()

    LaunchedEffect(connectionType) {
        if (connectionType == "tcp") vm.setConnectionKind(DeviceKind.TCP_WIFI)
    }
    for ((kind, label) in listOf(DeviceKind.BLUETOOTH to "Bluetooth", DeviceKind.USB_SERIAL to "USB", DeviceKind.TCP_WIFI to "TCP/WiFi")) {
        Row(Modifier.selectable(state.connectionKind == kind) {
            vm.setConnectionKind(kind)
            vm.onConnectionKindChanged()
        }) {
            RadioButton(state.connectionKind == kind, null)
            Text(label)
        }
    }
    // The device the wizard was opened for (over USB) is chosen
    LaunchedEffect(usbDeviceId) {
        ScreenEffectRunner(0, connectionType, usbDeviceId, usbVendorId, usbProductId, usbDeviceName, vm).runUsbPreselect().invoke()
    }
    // The USB devices (LambdaDispatcher 13); choosing one without access asks for it.
    val onSelect = { device: UsbDeviceInfo ->
        vm.selectUsbDevice(device)
        if (!device.hasPermission) vm.requestUsbPermission(device)
    }
    @Suppress("UNCHECKED_CAST")
    LazyColumn(Modifier.heightIn(max = 240.dp), content = LambdaDispatcher(state.usbDevices, state.selectedUsbDevice, onSelect, 13) as LazyListScope.() -> Unit)
    val selected = state.selectedUsbDevice
    Button(
        onClick = { if (selected != null) scope.launch { BluetoothPairingCoroutine(vm, selected).invokeSuspend(this) } },
        enabled = selected != null && selected.hasPermission && !state.isPairing,
    ) { Text("Pair over Bluetooth") }
    state.pairingPin?.let { Text("PIN: $it") }
    state.statusMessage?.let { Text(it) }
    (state.pairingError ?: state.errorMessage)?.let { Text(it) }
    for (found in state.discoveredDevices) {
        Row(Modifier.selectable(state.selectedBluetoothDevice == found) { vm._uiState.update { it.copy(selectedBluetoothDevice = found) } }) {
            RadioButton(state.selectedBluetoothDevice == found, null)
            Text("${found.name} (${found.type})")
        }
    }
}
