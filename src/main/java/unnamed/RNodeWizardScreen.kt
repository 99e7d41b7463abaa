@file:JvmName("SheetContent")
@file:JvmMultifileClass

package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.flow.update

/**
 * The navigation graph's call of the RNode wizard, with one changed-flags word for fifteen values
 * where the compiled screen takes two; RNodeWizardCall adds the second.
 */
fun showInterfaceDetails(
    interfaceId: Long?,
    connectionType: String?,
    usbDeviceId: Int?,
    usbVendorId: Int?,
    usbProductId: Int?,
    usbDeviceName: String?,
    loraFrequency: Long?,
    loraBandwidth: Int?,
    loraSf: Int?,
    loraCr: Int?,
    transportMode: Boolean,
    onNavigateBack: ActionCallback2,
    onComplete: ActionCallback2,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
) = RNodeWizardCall.show(
    interfaceId, connectionType, usbDeviceId, usbVendorId, usbProductId, usbDeviceName, loraFrequency, loraBandwidth, loraSf, loraCr,
    transportMode, onNavigateBack, onComplete, modifier, composer, changed,
)

/**
 * The RNode wizard: sets a radio up as an interface (or edits interfaceId), over the connection
 * and USB device given, with its LoRa values (prefilled with those given when it was opened from a
 * discovered interface or a radio just set up). Save stores it and leaves once it is stored.
 */
@Composable
fun RNodeWizardScreen(
    interfaceId: Long?,
    connectionType: String?,
    usbDeviceId: Int?,
    usbVendorId: Int?,
    usbProductId: Int?,
    usbDeviceName: String?,
    loraFrequency: Long?,
    loraBandwidth: Int?,
    loraSf: Int?,
    loraCr: Int?,
    transportMode: Boolean,
    onNavigateBack: ActionCallback2,
    onComplete: ActionCallback2,
    modifier: Modifier?,
) {
    val wizard: RNodeWizardViewModel = appViewModel()
    // The interface list's view model (the activity's) stores the radio and hands it to the running stack
    val interfaces: RepositoryHolder = viewModel(LocalActivity.current as ComponentActivity)
    val saved by interfaces.uiState.collectAsState()
    var saving by remember { mutableStateOf(false) }
    LaunchedEffect(saving, saved.successMessage) {
        if (saving && saved.successMessage != null) onComplete.invoke()
    }
    // The radio edited: the wizard starts from its connection, and keeps what it is not given.
    val stored = remember(interfaceId) { saved.interfaces.firstOrNull { it.id == interfaceId }?.let { InterfaceConfig.fromRecord(it) } as? RNodeConfig }
    LaunchedEffect(interfaceId) {
        launchWizardUpdate(wizard, interfaceId)
        stored?.let(wizard::startFrom)
    }
    var name by remember { mutableStateOf(saved.interfaces.firstOrNull { it.id == interfaceId }?.name ?: "RNode LoRa") }
    val txPower = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.savedStateHandle?.get<Int>(WRITTEN_TX_POWER)
    var lora by remember { mutableStateOf(wizard.loraForm(loraFrequency, loraBandwidth, loraSf, loraCr, txPower, stored)) }
    RouteScaffold(if (interfaceId == null) "Add RNode" else "Edit RNode", onNavigateBack, modifier) {
        OutlinedTextField(name, { name = it }, label = { Text("Name") })
        if (usbDeviceName != null) Text("USB device: $usbDeviceName")
        RNodeWizardContent(connectionType, usbDeviceId, usbVendorId, usbProductId, usbDeviceName)
        RNodeTcpCheck()
        OutlinedTextField(lora.frequency, { lora = lora.copy(frequency = it) }, label = { Text("Frequency") })
        ChannelWarning(lora.frequency.toLongOrNull())
        OutlinedTextField(lora.bandwidth, { lora = lora.copy(bandwidth = it) }, label = { Text("Bandwidth") })
        OutlinedTextField(lora.txPower, { lora = lora.copy(txPower = it) }, label = { Text("TX power") })
        OutlinedTextField(lora.spreadingFactor, { lora = lora.copy(spreadingFactor = it) }, label = { Text("Spreading factor") })
        OutlinedTextField(lora.codingRate, { lora = lora.copy(codingRate = it) }, label = { Text("Coding rate") })
        saved.errorMessage?.let { Text(it) }
        Button(onClick = {
            interfaces.uiState.update { state ->
                state.copy(editingInterface = state.interfaces.firstOrNull { it.id == wizard.editingInterfaceId }, successMessage = null, errorMessage = null)
            }
            interfaces.formState.value = wizard.interfaceForm(name, lora, stored)
            interfaces.saveInterface()
            saving = true
        }) { Text("Save") }
    }
}
