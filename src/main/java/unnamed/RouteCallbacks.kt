package unnamed

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.columba.app.rns.host.usb.KotlinUSBBridge

// The callbacks the route screens get from the navigation graph (ScreenLambda, DispatchLambda4):
// each merged class holds the navigator and an index, and the index picks where the call goes.

/** Goes back one screen, unless there is nothing left to go back to. */
private fun NavHostController.back() {
    popBackStack()
}

/** Leaves the onboarding for route; the onboarding is taken off the back stack, a second call does nothing. */
private fun NavHostController.leaveOnboarding(route: String) {
    navigate(route) {
        popUpTo(StartRoute.route) { inclusive = true }
        launchSingleTop = true
    }
}

/** A path segment as the route needs it ("/" or "?" in a name would split the route). */
private fun segment(value: Any?): String = Uri.encode(value?.toString().orEmpty())

/** The query naming a USB device, as the RNode wizard and flasher routes take it. */
private fun usbDevice(deviceId: Int, vendorId: Int, productId: Int, name: String?) =
    "usbDeviceId=$deviceId&usbVendorId=$vendorId&usbProductId=$productId&usbDeviceName=${segment(name)}"

/** The radio setup keeps here, in its back stack entry, the LoRa values it wrote (as the wizard's route takes them). */
const val WRITTEN_LORA_VALUES = "writtenLoraValues"

/** The TX power it wrote, which the wizard's route has no argument for: handed to the wizard's own back stack entry. */
const val WRITTEN_TX_POWER = "writtenTxPower"

/** No-argument navigation callbacks of the route screens. */
class NavLambda(@JvmField val navigator: NavHostController, @JvmField val index: Int) : ActionCallback2 {
    override fun invoke(): Any {
        when (index) {
            // The theme editor's save ends the editor.
            5, 25 -> navigator.back()
            // The TCP client wizard's save returns to the interface list.
            7 -> navigator.navigate("interface_management") { popUpTo("interface_management") { inclusive = true } }
            // After flashing or radio setup, the radio is set up as an interface: the wizard for the
            // flasher's USB device, with the LoRa values just written to it.
            11 -> navigator.currentBackStackEntry!!.let { flasher ->
                val args = flasher.arguments!!
                val written = flasher.savedStateHandle.get<String>(WRITTEN_LORA_VALUES)?.let { "&$it" }.orEmpty()
                navigator.navigate("rnode_wizard?connectionType=usb&" +
                    usbDevice(args.getInt("usbDeviceId"), args.getInt("usbVendorId"), args.getInt("usbProductId"), args.getString("usbDeviceName")) + written)
                navigator.currentBackStackEntry!!.savedStateHandle[WRITTEN_TX_POWER] = flasher.savedStateHandle.get<Int>(WRITTEN_TX_POWER)
            }
            // Back (3, 4, 6, 8, 9, 10, 13, 16, 20, 21, 22, 24 and any other).
            else -> navigator.back()
        }
        return Unit
    }
}

/** No-argument callbacks of the route screens that leave for another route or go back. */
class CallbackLambda(@JvmField val navigator: NavHostController, @JvmField val index: Int) : ActionCallback2 {
    override fun invoke(): Any {
        when (index) {
            // Skipping the onboarding opens the chats.
            1 -> navigator.leaveOnboarding(ConversationsRoute.route)
            // The offline maps list: download a new region.
            6 -> navigator.navigate("offline_map_download")
            // An imported backup replaces everything: start again from the chats.
            8 -> navigator.navigate(ConversationsRoute.route) { popUpTo(navigator.graph.id) { inclusive = true } }
            // A finished download returns to the list of regions.
            14 -> navigator.popBackStack("offline_maps", false)
            // The interface list: browse the discovered interfaces.
            16 -> navigator.navigate("discovered_interfaces")
            // Back (5, 7, 9, 11, 12, 13, 15, 20, 21 and any other).
            else -> navigator.back()
        }
        return Unit
    }
}

/** One-argument navigation callbacks; the argument is what the screen picked. */
class HandlerLambda(@JvmField val navigator: NavHostController, @JvmField val index: Int) : ArgCallback {
    override fun invoke(value: Any?): Any {
        when (index) {
            // The onboarding ends on the route its last page chose.
            1 -> navigator.leaveOnboarding(value as String)
            // Update an offline region (its id).
            3 -> navigator.navigate("offline_map_download?updateRegionId=$value")
            // An interface of the list (its id): its statistics, or its editor by kind.
            5 -> navigator.navigate("interface_stats/$value")
            6 -> navigator.navigate(if (value == null) "tcp_client_wizard" else "tcp_client_wizard?interfaceId=$value")
            7 -> navigator.navigate(if (value == null) "rnode_wizard" else "rnode_wizard?interfaceId=$value")
            // A discovered interface: show it on the map (its query, name=value pairs).
            10 -> navigator.navigate("map_focus?$value")
            // A page link to a peer opens the conversation with it (its hash).
            else -> navigator.navigate("messaging/${segment(value)}/${segment(value)}")
        }
        return Unit
    }
}

/** Two-argument navigation callbacks: a destination hash or id and what goes with it. */
class FilterLambda(@JvmField val navigator: NavHostController, @JvmField val index: Int) : TwoArgCallback {
    override fun invoke(first: Any?, second: Any?): Any {
        when (index) {
            // An announce: chat with it (hash, name).
            0 -> navigator.navigate("messaging/${segment(first)}/${segment(second)}")
            // An announce: its details (hash, node type).
            1 -> navigator.navigate("announce_detail/${segment(first)}")
            // An interface's statistics: edit it (id, kind) in the wizard of its kind.
            else -> navigator.navigate(
                if (second.toString().contains("RNode", ignoreCase = true)) "rnode_wizard?interfaceId=$first"
                else "tcp_client_wizard?interfaceId=$first",
            )
        }
        return Unit
    }
}

/** The USB device screen's choices for the attached device. */
class DeviceLambda(
    @JvmField val deviceId: Int,
    @JvmField val vendorId: Int,
    @JvmField val productId: Int,
    @JvmField val deviceName: String,
    @JvmField val navigator: NavHostController,
    @JvmField val index: Int,
) : ActionCallback2 {
    override fun invoke(): Any {
        val device = usbDevice(deviceId, vendorId, productId, deviceName)
        when (index) {
            // Set the radio up as an interface over USB.
            0 -> navigator.navigate("rnode_wizard?connectionType=usb&$device")
            // Flash its firmware.
            1 -> navigator.navigate("rnode_flasher?$device")
            // Only write the radio settings (TNC mode) of a flashed device.
            else -> navigator.navigate("rnode_flasher?skipDetection=true&tncConfigOnly=true&$device")
        }
        return Unit
    }
}

/** Tries the device's serial port; connecting is true meanwhile and lastResult says if it opened. */
class StateLambda(
    @JvmField val scope: CoroutineScope,
    @JvmField val connecting: MutableState<Any?>,
    @JvmField val context: Context,
    @JvmField val deviceId: Int,
    @JvmField val lastResult: MutableState<Any?>,
) : ActionCallback2 {
    override fun invoke(): Any {
        scope.launch {
            connecting.value = true
            val opened = withContext(Dispatchers.IO) {
                val bridge = KotlinUSBBridge(context.applicationContext)
                bridge.connect(deviceId).also { if (it) bridge.disconnect() }
            }
            lastResult.value = opened
            connecting.value = false
        }
        return Unit
    }
}

/** Written once the result is dismissed: the state goes back to empty. */
class StateSetter(@JvmField val state: MutableState<Any?>, @JvmField val index: Int) : ActionCallback2 {
    override fun invoke(): Any {
        state.value = null
        return Unit
    }
}

/** Closes the RNode wizard: an edit in transport mode goes back, a new interface ends on the list. */
class ToggleLambda(@JvmField val transportMode: Boolean, @JvmField val navigator: NavHostController, @JvmField val index: Int) : ActionCallback2 {
    override fun invoke(): Any {
        if (transportMode) {
            navigator.back()
        } else {
            navigator.navigate("interface_management") { popUpTo("interface_management") { inclusive = true } }
        }
        return Unit
    }
}

/** A value a screen asks for when it needs it. */
fun interface ValueProvider {
    fun get(): Any?
}

/** The route the screen was opened from, or null at the start of the graph. */
class ProviderLambda(@JvmField val navigator: NavHostController) : ValueProvider {
    override fun get(): Any? = navigator.previousBackStackEntry?.destination?.route
}

/** Callbacks that capture nothing: index 2 logs a scanner error. */
class CounterLambda(@JvmField val index: Int) : ArgCallback {
    override fun invoke(value: Any?): Any {
        Log.w("QrScanner", "Scan failed: $value")
        return Unit
    }
}

/** A scanned code: an identity code adds its contact and opens the chat with it. */
class ViewModelLambda(@JvmField val viewModel: ScreenViewModel, @JvmField val navigator: NavHostController, @JvmField val index: Int) : ArgCallback {
    override fun invoke(value: Any?): Any {
        val hash = viewModel.onScanned(value as String)
        if (hash != null) viewModel.addContact(value) { navigator.navigate("messaging/$hash/$hash") { popUpTo("qr_scanner") { inclusive = true } } }
        return Unit
    }
}

/** No-argument callbacks of the network status screen (DispatchLambda4, reached from two routes). */
class RepositoryCallable(@JvmField val navigator: NavHostController, @JvmField val index: Int) : ActionCallback2 {
    override fun invoke(): Any {
        when (index) {
            // The interfaces.
            3, 18 -> navigator.navigate("interface_management")
            // The Bluetooth links.
            4, 19 -> navigator.navigate("ble_connection_status")
            // Back (2, 17 and any other).
            else -> navigator.back()
        }
        return Unit
    }
}

/** No-argument callbacks of the theme list and the own identity screen (DispatchLambda4). */
class RepositoryTask(@JvmField val navigator: NavHostController, @JvmField val index: Int) : ActionCallback2 {
    override fun invoke(): Any {
        when (index) {
            // A new theme.
            18 -> navigator.navigate("theme_editor")
            // The own identity: scan someone else's code.
            15 -> navigator.navigate("qr_scanner")
            // Back (14, 17 and any other).
            else -> navigator.back()
        }
        return Unit
    }
}

/** One-argument callbacks of the settings sub-screens: the argument names what to open. */
class RepositoryFunction(@JvmField val navigator: NavHostController, @JvmField val index: Int) : ArgCallback {
    override fun invoke(value: Any?): Any {
        when (index) {
            // A theme (its id) opens in the editor.
            12 -> navigator.navigate("theme_editor/$value")
            // An interface (its id) shows its statistics (2, 8 and any other).
            else -> navigator.navigate("interface_stats/$value")
        }
        return Unit
    }
}
