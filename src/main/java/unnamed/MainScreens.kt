package unnamed

import android.net.Uri
import androidx.compose.material3.Button
import androidx.compose.material3.Switch
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.toggleable
import androidx.compose.ui.semantics.Role
import androidx.compose.material3.Text
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import androidx.lifecycle.ViewModelStoreOwner

// Plain screens of the navigation graph's main destinations (NavRoutes): the title and the
// routes each one leads to.

/** The map centred on one place, handed in by the route (a discovered interface, a contact). */
@Composable
fun MapFocusScreen(navigator: NavHostController, label: String, latitude: Float, longitude: Float) {
    val map = remember { mutableStateOf<Any?>(null) }
    val ready = remember { mutableStateOf<Any?>(false) }
    val context = LocalContext.current
    MapLibreView(map)
    // The camera goes to the place, which gets the focus marker (ScreenEffectRunner).
    LaunchedEffect(map.value) {
        val focused = map.value as MapLibreMap? ?: return@LaunchedEffect
        focused.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(latitude.toDouble(), longitude.toDouble()), 15.0, -1.0, -1.0, null)))
        ready.value = true
        ScreenEffectRunner(0, latitude.toDouble(), ready, map, longitude.toDouble(), context, label).runFocusMarker()()
    }
    RouteScaffold("Map", { navigator.popBackStack() }, null) {
        Text(label)
        Text("$latitude, $longitude")
    }
}

/** The mesh side of the app: interfaces, network status, BLE links and identities. */
@Composable
fun NetworkScreen(navigator: NavHostController) {
    RouteScaffold("Network", null, null) {
        Button(onClick = { navigator.navigate("interface_management") }) { Text("Interfaces") }
        Button(onClick = { navigator.navigate("network_status") }) { Text("Network status") }
        Button(onClick = { navigator.navigate("ble_connection_status") }) { Text("Bluetooth connections") }
        Button(onClick = { navigator.navigate("identity_manager") }) { Text("Identities") }
    }
}

/** A heard announce: chat with it or browse its pages. */
@Composable
fun AnnounceDetailScreen(navigator: NavHostController, destinationHash: String) {
    val peers = graphViewModel<Services>()
    val announce by produceState<AnnounceRecord?>(null, destinationHash) { value = peers.repository.dao.getAnnounce(destinationHash) }
    RouteScaffold("Announce", { navigator.popBackStack() }, null) {
        announce?.let { Text("${it.peerName} (${it.nodeType}), ${it.hops} hops") }
        Text(destinationHash)
        Button(onClick = { navigator.navigate("messaging/$destinationHash/${Uri.encode(destinationHash)}") }) { Text("Chat") }
        Button(onClick = { navigator.navigate("nomadnet_browser/$destinationHash") }) { Text("Browse pages") }
        Button(onClick = { navigator.navigate("voice_call/$destinationHash") }) { Text("Call") }
    }
}

/** A call is ringing: answer opens the call screen answering it, decline ends it (onCallEnded). */
@Composable
fun IncomingCallScreen(navigator: NavHostController, identityHash: String, onCallEnded: ActionCallback2) {
    // The activity's call view model: it outlives this screen, which leaves at once.
    val calls: SettingsController = viewModel(LocalContext.current as ViewModelStoreOwner)
    RouteScaffold("Incoming call", null, null) {
        Text(identityHash)
        Button(onClick = { navigator.navigate("voice_call/$identityHash?autoAnswer=true") { popUpTo("incoming_call/{identityHash}") { inclusive = true } } }) { Text("Answer") }
        Button(onClick = {
            calls.decline()
            onCallEnded.invoke()
        }) { Text("Decline") }
    }
}

/** The call with destinationHash; autoAnswer answers a ringing call at once, otherwise the call is placed. */
@Composable
fun VoiceCallScreen(destinationHash: String, autoAnswer: Boolean, profileCode: Int, onCallEnded: ActionCallback2) {
    val vm = graphViewModel<SettingsController>()
    val state by vm.callStateFlow.collectAsState()
    val seconds by vm.elapsedSeconds.collectAsState()
    LaunchedEffect(destinationHash) {
        if (autoAnswer) vm.answer() else vm.placeCall(destinationHash, profileCode, false)
    }
    RouteScaffold("Call", null, null) {
        Text(destinationHash)
        Text(state.toString())
        Text("%d:%02d".format(seconds / 60, seconds % 60))
        Button(onClick = { vm.toggleMute() }) { Text("Mute") }
        Button(onClick = { vm.toggleSpeaker() }) { Text("Speaker") }
        // In push-to-talk mode the microphone sends only while "Push to talk" is held (SuspendWorker 1).
        val pttMode by vm.callService.isPttMode.collectAsState(false)
        Row(Modifier.toggleable(pttMode, role = Role.Switch, onValueChange = { vm.setPttMode(it) })) {
            Text("Push-to-talk mode")
            Switch(pttMode, null)
        }
        val ptt: suspend AwaitPointerEventScope.() -> Unit = SuspendWorker(1, null, vm)::run
        Text("Push to talk", Modifier.pointerInput(vm) { awaitEachGesture { ptt() } })
        Button(onClick = {
            vm.endCall()
            onCallEnded.invoke()
        }) { Text("End call") }
    }
}
