package unnamed

import android.net.Uri
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavHostController

/** The map route: the markers of the map's view model, each opening the map centred on it, and the offline maps. */
@Composable
fun MapScreen(navigator: NavHostController, mapViewModel: MapViewModel) {
    val state by mapViewModel.uiStateFlow.collectAsState()
    RouteScaffold("Map", null, null) {
        for (marker in state.markers) {
            TextButton(onClick = {
                navigator.navigate("map_focus?lat=${marker.latitude.toFloat()}&lon=${marker.longitude.toFloat()}&label=${Uri.encode(marker.name)}")
            }) { Text(marker.name) }
        }
        Button(onClick = { navigator.navigate("offline_maps") }) { Text("Offline maps") }
    }
}
