/*
 * Reads the flasher context from the view model, collects its status and flash state, and keeps
 * the chosen board, band and a busy flag in remembered state. Detection on entry may preselect the
 * board. With tncConfigOnly, the typed LoRa values are checked, written by TncModeConfigurator
 * and, on success, put into the back stack entry's saved state for the interface wizard. Otherwise
 * the flash and provision actions run through the local run helper. Whatever flashState holds is
 * rendered at the end.
 */
package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The RNode flasher for the USB device [usbDeviceId]: it detects the radio (unless skipDetection),
 * then takes the board and band, and flashes the latest firmware or provisions the radio; with
 * tncConfigOnly it writes the LoRa settings of a flashed radio instead. Progress shows as the
 * flasher reports it; once a flash is complete, its Done runs onComplete.
 */
@Composable
fun RNodeFlasherContent(usbDeviceId: Int, skipDetection: Boolean, tncConfigOnly: Boolean, onComplete: ActionCallback2) {
    val vm: RNodeFlasherViewModel = appViewModel()
    // Reading the lazy's value builds the context on first use; later recompositions get the same
    // instance.
    val flasher = vm.flasherState.value
    val status by flasher.statusFlow.collectAsState()
    val progress by flasher.flashState.collectAsState()
    val scope = rememberCoroutineScope()
    // Starts at RNODE and changes only when detection reports a known board or the user picks one.
    var board by remember { mutableStateOf(BoardType.RNODE) }
    var band by remember { mutableStateOf(Band.BAND_868_915) }
    var busy by remember { mutableStateOf(false) }

    // Keyed on usbDeviceId, so detection runs again only for a new device. A null result or an
    // UNKNOWN board leaves the current choice.
    LaunchedEffect(usbDeviceId) {
        if (!skipDetection) flasher.detectRNode(usbDeviceId)?.let { if (it.board != BoardType.UNKNOWN) board = it.board }
    }
    when (val s = status) {
        is RNodeStatusConnecting -> Text(s.message)
        RNodeStatusReady -> Text("RNode detected: ${board.displayName()}")
        is RNodeStatusError -> Text(s.message)
        null -> {}
    }
    Text("Board")
    // UNKNOWN is left out, so only a real board can be picked.
    for (entry in BoardType.entries.filter { it != BoardType.UNKNOWN }) {
        Row(Modifier.selectable(board == entry) { board = entry }) {
            RadioButton(board == entry, null)
            Text(entry.displayName())
        }
    }
    Text("Band")
    for (entry in Band.entries) {
        Row(Modifier.selectable(band == entry) { band = entry }) {
            RadioButton(band == entry, null)
            Text(entry.displayName())
        }
    }
    // Each action runs once at a time; its progress and errors come through the flasher's state.
    fun run(action: suspend () -> Unit) {
        // busy is set before the launch so the buttons disable at once. The finally clears it even
        // when the action throws or its scope is cancelled.
        busy = true
        scope.launch {
            try {
                action()
            } finally {
                busy = false
            }
        }
    }
    if (tncConfigOnly) {
        // Requires the screen to be hosted in a navigation destination; the cast fails otherwise.
        val entry = LocalViewModelStoreOwner.current as NavBackStackEntry
        var frequency by remember { mutableStateOf("868000000") }
        var bandwidth by remember { mutableStateOf("125000") }
        var spreadingFactor by remember { mutableStateOf("8") }
        var codingRate by remember { mutableStateOf("5") }
        var txPower by remember { mutableStateOf("17") }
        OutlinedTextField(frequency, { frequency = it }, label = { Text("Frequency (Hz)") })
        ChannelWarning(frequency.toLongOrNull())
        OutlinedTextField(bandwidth, { bandwidth = it }, label = { Text("Bandwidth (Hz)") })
        OutlinedTextField(spreadingFactor, { spreadingFactor = it }, label = { Text("Spreading factor") })
        OutlinedTextField(codingRate, { codingRate = it }, label = { Text("Coding rate") })
        OutlinedTextField(txPower, { txPower = it }, label = { Text("TX power (dBm)") })
        Button(onClick = {
            val device = flasher.usbBridge.getConnectedUsbDevices().firstOrNull { it.deviceId == usbDeviceId }
            if (device == null) {
                flasher.flashState.value = TncError("Device not connected")
            } else if (listOf(frequency, bandwidth, spreadingFactor, codingRate, txPower).any { it.toIntOrNull() == null }) {
                flasher.flashState.value = TncError("Invalid radio settings")
            } else {
                val written = TransportConfig(
                    band, frequency.toIntOrNull() ?: 0, bandwidth.toIntOrNull() ?: 0,
                    spreadingFactor.toIntOrNull() ?: 0, codingRate.toIntOrNull() ?: 0, txPower.toIntOrNull() ?: 0,
                )
                run {
                    TncModeConfigurator().configureTransportMode(
                        vm, device, band, written.frequency, written.bandwidth, written.spreadingFactor, written.codingRate, written.txPower,
                    )
                    // "Set up as interface" (NavLambda 11) opens the wizard with what the radio now has
                    if (flasher.flashState.value is TncSuccess) {
                        // Written only when the configurator left TncSuccess. With the defaults
                        // the string is
                        // "loraFrequency=868000000&loraBandwidth=125000&loraSf=8&loraCr=5". TX
                        // power goes under its own key as an Int.
                        entry.savedStateHandle[WRITTEN_LORA_VALUES] =
                            "loraFrequency=${written.frequency}&loraBandwidth=${written.bandwidth}&loraSf=${written.spreadingFactor}&loraCr=${written.codingRate}"
                        entry.savedStateHandle[WRITTEN_TX_POWER] = written.txPower
                    }
                }
            }
        }, enabled = !busy) { Text("Save radio settings") }
    } else {
        // While flashing, a board restarting into its boot loader is left to the flasher: no device screen opens.
        val flashMode = remember { QueryDispatcher(17) }
        // The flash button and, once flashed, Done (ComposeLambdaContent 24); none while flashing or provisioning.
        val flashStep = remember { mutableStateOf(FlashUiState()) }
        val startFlash = FlashStateHolder { onDone ->
            run {
                // Switched on before the download and back off in the finally, so a failed flash
                // restores normal device handling.
                flashMode.invoke(true)
                try {
                    onDone(flasher.downloadAndFlash(board, ActionDevice.STANDARD, null, DeviceInfo.RNODE, usbDeviceId))
                } finally {
                    flashMode.invoke(false)
                }
            }
        }
        // Hidden only while busy at the READY step, for example during provisioning. After a flash
        // the step has moved on, so Done shows.
        if (!busy || flashStep.value.step != FlashStep.READY) ComposeLambdaContent(onComplete, flashStep, startFlash, 24).invoke(currentComposer, 1)
        Button(onClick = {
            run {
                // The connect runs on the IO dispatcher at 115200 baud. The && skips provisioning
                // and the disconnect when the connect fails. The finally disconnects even if
                // provisioning throws.
                val ok = withContext(Dispatchers.IO) { flasher.usbBridge.connect(usbDeviceId, 115200) } &&
                    try {
                        flasher.detector.provisionRNode(board, band)
                    } finally {
                        flasher.usbBridge.disconnect()
                    }
                // DeviceStatus(100, ...) renders as a full progress bar below.
                flasher.flashState.value = if (ok) DeviceStatus(100, "Radio provisioned") else RNodeStatusError("Provisioning failed")
            }
        }, enabled = !busy) { Text("Provision radio") }
    }
    when (val p = progress) {
        is DeviceStatus -> {
            Text("${p.displayTitle} (${p.progress}%)")
            // The percentage becomes a fraction, so 45 shows as 0.45.
            LinearProgressIndicator(progress = { p.progress / 100f })
        }
        is TncProgress -> Text("${p.message} (${p.progress}%)")
        is RNodeStatusError -> Text(p.message)
        is TncError -> Text(p.error)
        is TncSuccess -> Text(p.message ?: "Radio settings saved")
        null -> {}
    }
}
