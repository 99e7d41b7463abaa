package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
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
    val placeCall = rememberPlaceCall(navigator)
    RouteScaffold("Announce", { navigator.popBackStack() }, null) {
        announce?.let { Text("${it.peerName} (${it.nodeType}), ${it.hops} hops") }
        Text(destinationHash)
        Button(onClick = { navigator.navigate("messaging/$destinationHash/${Uri.encode(destinationHash)}") }) { Text("Chat") }
        Button(onClick = { navigator.navigate("nomadnet_browser/$destinationHash") }) { Text("Browse pages") }
        Button(onClick = { placeCall(destinationHash) }) { Text("Call") }
    }
}

/** Whether the app may record the microphone (RECORD_AUDIO), which a call needs; set again by the permission's answer. */
@Composable
fun rememberMicrophoneAllowed(): MutableState<Boolean> {
    val context = LocalContext.current
    return remember { mutableStateOf(ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) }
}

/**
 * The Call buttons' action: opens the call to a destination once the microphone is allowed
 * (ActionDispatcher 14); without it the permission is asked for, and its grant opens the call asked.
 */
@Composable
fun rememberPlaceCall(navigator: NavHostController): (String) -> Unit {
    val allowed = rememberMicrophoneAllowed()
    val asked = remember { mutableStateOf("") }
    // The contract is kept: the launcher is registered again whenever its contract changes.
    val askMicrophone = rememberLauncherForActivityResult(remember { ActivityResultContracts.RequestPermission() }) {
        allowed.value = it
        if (it) navigator.navigate("voice_call/${asked.value}")
    }
    return { destinationHash ->
        asked.value = destinationHash
        ActionDispatcher(object : ActionCallback2 { override fun invoke(): Any? = navigator.navigate("voice_call/$destinationHash") }, askMicrophone, allowed, 14).run()
    }
}

/**
 * A call is ringing: answer accepts it once the microphone is allowed (ActionDispatcher 15, asking
 * first; the grant answers) and the active call opens the call screen; decline ends it (onCallEnded).
 */
@Composable
fun IncomingCallScreen(navigator: NavHostController, identityHash: String, onCallEnded: ActionCallback2) {
    // The activity's call view model: it outlives this screen, which leaves at once.
    val calls: SettingsController = viewModel(LocalContext.current as ViewModelStoreOwner)
    val microphoneAllowed = rememberMicrophoneAllowed()
    val askMicrophone = rememberLauncherForActivityResult(remember { ActivityResultContracts.RequestPermission() }) {
        microphoneAllowed.value = it
        if (it) calls.answer()
    }
    val callState by calls.callStateFlow.collectAsState()
    // The caller is named by its delivery destination, as its contact and its announce are kept.
    val destinationHash = remember(identityHash) { deliveryHashOf(identityHash) }
    LaunchedEffect(callState) {
        if (callState == SettingsController.CallState.Active) {
            navigator.navigate("voice_call/$destinationHash?autoAnswer=true") { popUpTo("incoming_call/{identityHash}") { inclusive = true } }
        }
    }
    RouteScaffold("Incoming call", null, null) {
        Text(rememberPeerName(destinationHash))
        Button(onClick = { ActionDispatcher(calls, askMicrophone, microphoneAllowed, 15).run() }) { Text("Answer") }
        Button(onClick = {
            calls.decline()
            onCallEnded.invoke()
        }) { Text("Decline") }
    }
}

/** The other side of a call as the chat names it: the contact's nickname, else its announce's name, else the hash. */
@Composable
fun rememberPeerName(destinationHash: String): String {
    val contacts: ContactsViewModelState = graphViewModel()
    // Every contact, whatever the contacts search hides
    val saved by contacts.allContacts.collectAsState()
    val peers = graphViewModel<Services>()
    val announce by produceState<AnnounceRecord?>(null, destinationHash) { value = peers.repository.dao.getAnnounce(destinationHash) }
    return saved.firstOrNull { it.destinationHash == destinationHash }?.customNickname ?: announce?.peerName ?: destinationHash
}

/** The call with destinationHash; autoAnswer: the ringing call was answered (IncomingCallScreen), otherwise the call is placed. */
@Composable
fun VoiceCallScreen(destinationHash: String, autoAnswer: Boolean, profileCode: Int, onCallEnded: ActionCallback2) {
    val vm = graphViewModel<SettingsController>()
    val state by vm.callStateFlow.collectAsState()
    val seconds by vm.elapsedSeconds.collectAsState()
    LaunchedEffect(destinationHash) {
        if (!autoAnswer) vm.placeCall(destinationHash, profileCode, false)
    }
    // Once the call is over (ended or busy), the screen leaves by itself 1.5 s later (BridgeSuspendLambda 27).
    val current = rememberUpdatedState<Any?>(state)
    LaunchedEffect(state) {
        CoroutineLauncher.launch(this, null, null, BridgeSuspendLambda({ onCallEnded.invoke(); Unit }, CallStateHolder(current), null, 27), 3)
    }
    RouteScaffold("Call", null, null) {
        Text(rememberPeerName(destinationHash))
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
