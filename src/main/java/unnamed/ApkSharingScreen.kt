/*
 * Compose screen for sharing the app's APK. It reads ApkShareState from the view model's uiState
 * and shows the back action, any error, hotspot progress and the hotspot credentials, then one
 * action chosen by the state. Button presses call the view model's startSharing or stopSharing. A
 * permission request leads to startSharing only when the permission is granted.
 */
@file:JvmName("ScaffoldUtils")

package unnamed

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Shares the app with a nearby device: the address to open in its browser (on the same Wi-Fi, or
 * on this device's hotspot whose name and password are shown), errors, and the hotspot permission
 * when it is missing.
 */
@Composable
fun show(
    onNavigateBack: ActionCallback2,
    apkSharingViewModel: ApkSharingViewModel?,
) {
    // A view model passed in is used as is; null makes the screen fetch the default one for the
    // current owner.
    val vm = apkSharingViewModel ?: viewModel<ApkSharingViewModel>()
    val state by vm.uiState.collectAsState()
    // remember keeps the same contract object across recompositions. On denial nothing happens, so
    // needsHotspotPermission stays set and the grant button stays on screen.
    val permissionLauncher =
        rememberLauncherForActivityResult(remember { ActivityResultContracts.RequestPermission() }) { granted ->
            if (granted) vm.startSharing()
        }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        TextButton(onClick = { onNavigateBack.invoke() }) { Text("Back") }
        Text("Share app")
        state.errorMessage?.let { Text(it) }
        if (state.isStartingHotspot) Text("Starting hotspot...")
        state.hotspotSsid?.let { Text("Join the WiFi network \"$it\" with password ${state.hotspotPassword}") }
        // isSharing is checked first, so the permission prompt shows only while not sharing; a
        // null downloadUrl shows as empty text.
        if (state.isSharing) {
            Text("Open this address in a browser on the other device:")
            Text(state.downloadUrl.orEmpty())
            Button(onClick = { vm.stopSharing() }) { Text("Stop sharing") }
        } else if (state.needsHotspotPermission) {
            Text("Without WiFi, sharing needs a hotspot, which needs a permission.")
            // The permission is NEARBY_WIFI_DEVICES on API 33 and above, and ACCESS_FINE_LOCATION
            // below that.
            Button(onClick = {
                permissionLauncher.launch(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.NEARBY_WIFI_DEVICES else Manifest.permission.ACCESS_FINE_LOCATION,
                )
            }) { Text("Grant permission") }
        } else {
            Button(onClick = { vm.startSharing() }) { Text("Start sharing") }
        }
    }
}
