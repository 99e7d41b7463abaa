package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.usb.UsbDevice
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import android.net.Uri
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.MutableStateFlow
import network.columba.app.MainActivity

/** The bottom bar's tabs: label and route. */
private val tabs = listOf(
    "Chats" to ConversationsRoute.route,
    "Contacts" to ContactsRoute.route,
    "Map" to MapRoute.route,
    "Network" to InterfacesRoute.route,
    "Settings" to SettingsRoute.route,
)

/**
 * The navigation host with the routes of NavRoutes, and the bottom bar on the top-level routes.
 * It starts on the onboarding, which hands on to the chats once it is (or was) completed.
 */
@Composable
fun MainNavigation(activity: MainActivity) {
    val navigator = rememberNavController()
    // The activity's instances, the ones its root content made.
    val settingsViewModel: SettingsViewModel = viewModel()
    val mapViewModel: MapViewModel = viewModel()
    // The graph's shared screen state, kept across recompositions.
    val profileState = remember { mutableStateOf<Any?>(null) }
    val settingsState = remember { mutableStateOf<Any?>(null) }
    val mapState = remember { mutableStateOf<Any?>(null) }
    val usbState = remember { mutableStateOf<Any?>(null) }
    val announceCount = remember { mutableIntStateOf(0) }
    val routes = remember(navigator) {
        NavRoutes(
            navigator, settingsViewModel, mapViewModel, null, profileState, activity, settingsState, mapState, usbState,
            activity.navigationController, announceCount,
            // A call screen that ends goes back to where the call came in.
            object : ActionCallback2 {
                override fun invoke(): Any {
                    navigator.popBackStack()
                    return Unit
                }
            },
        )
    }
    // A USB device MainActivity was handed (its deviceState) opens the device's set-up once.
    val device by activity.deviceState.collectAsState()
    LaunchedEffect(device) {
        val usb = device as? UsbDevice ?: return@LaunchedEffect
        navigator.navigate(
            "usb_device_action?usbDeviceId=${usb.deviceId}&usbVendorId=${usb.vendorId}&usbProductId=${usb.productId}" +
                "&usbDeviceName=${Uri.encode(usb.productName ?: usb.deviceName)}",
        )
        @Suppress("UNCHECKED_CAST")
        (activity.deviceState as MutableStateFlow<Any?>).value = null
    }
    // A call ringing here opens the incoming-call screen for the caller.
    val calls: SettingsController = viewModel()
    val callState by calls.callStateFlow.collectAsState()
    LaunchedEffect(callState) {
        if (callState != SettingsController.CallState.Ringing) return@LaunchedEffect
        val caller = calls.callService.remoteIdentity.first() ?: return@LaunchedEffect
        navigator.navigate("incoming_call/$caller")
    }
    val entry by navigator.currentBackStackEntryAsState()
    val route = entry?.destination?.route
    // Images shared into the app open the chats once to pick one (past the onboarding, which leads there itself);
    // the user may still go elsewhere meanwhile.
    val sharedImages by (activity.intentHandler.value as IntentHandler).sharedImages.collectAsState()
    LaunchedEffect(sharedImages) {
        val current = navigator.currentDestination?.route
        if (sharedImages.isNotEmpty() && current != null && current != StartRoute.route && current != ConversationsRoute.route) {
            navigator.navigate(ConversationsRoute.route) { launchSingleTop = true }
        }
    }
    // Bluetooth LE needs its permissions from Android 12 on; they are asked on the main screens until a denial.
    // A grant has the service restart the BLE interface; a denial is told and noted (LambdaDispatcher 18).
    val navigationPreferences = remember { activity.getPreferences(Context.MODE_PRIVATE) }
    val bluetoothDenied = remember { mutableStateOf<Any?>(false) }
    @Suppress("UNCHECKED_CAST")
    val askBluetooth = rememberLauncherForActivityResult(remember { ActivityResultContracts.RequestMultiplePermissions() },
        LambdaDispatcher(activity, navigationPreferences, bluetoothDenied, 18) as (Map<String, Boolean>) -> Unit)
    val onMainScreens = tabs.any { it.second == route }
    LaunchedEffect(onMainScreens) {
        val needed = arrayOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE")
        if (onMainScreens && Build.VERSION.SDK_INT >= 31 && !navigationPreferences.getBoolean("hasRequestedBluetoothPermissions", false) &&
            needed.any { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }) askBluetooth.launch(needed)
    }
    if (bluetoothDenied.value == true) AlertDialog(
        onDismissRequest = { bluetoothDenied.value = false },
        confirmButton = { TextButton({ bluetoothDenied.value = false }) { Text("OK") } },
        text = { Text("Without the Bluetooth permissions, Bluetooth LE interfaces stay off.") },
    )
    // A custom theme applied in the settings colours the app: its dark scheme when the system is dark.
    val settings by settingsViewModel.state.collectAsState()
    val custom = settings.themeStyle as? ThemeSettings
    MaterialTheme(custom?.let { if (isSystemInDarkTheme()) it.darkScheme else it.lightScheme } ?: MaterialTheme.colorScheme) {
        Scaffold(
            bottomBar = {
                if (onMainScreens) {
                    NavigationBar {
                        for ((label, tabRoute) in tabs) {
                            NavigationBarItem(
                                selected = route == tabRoute,
                                onClick = {
                                    navigator.navigate(tabRoute) {
                                        popUpTo(ConversationsRoute.route) { saveState = true }
                                        launchSingleTop = true
                                        restoreState = true
                                    }
                                },
                                icon = {},
                                label = { Text(label) },
                            )
                        }
                    }
                }
            },
        ) { padding ->
            NavHost(navigator, StartRoute.route, Modifier.padding(padding)) { routes.invoke(this as NavGraphBuilder) }
        }
    }
}
