package unnamed

import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.datastore.preferences.core.Preferences
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import androidx.navigation.NavHostController
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.PropertyValue
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.Point

/** The map view; [map] holds its map once it is ready, with its style set. */
@Composable
fun MapLibreView(map: MutableState<Any?>) {
    AndroidView(factory = { context ->
        MapView(context).apply { getMapAsync { ready -> ready.setStyle(Style.Builder()); map.value = ready } }
    }, modifier = Modifier.fillMaxWidth().height(240.dp))
}

/** Whether location may be read, and the newest fix of an enabled provider. */
fun currentLocation(context: Context): LocationState {
    val granted = listOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        .any { ContextCompat.checkSelfPermission(context, it) == 0 }
    if (!granted) return LocationState(false, null)
    val manager = context.getSystemService(LocationManager::class.java)!!
    return LocationState(true, manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time })
}

/**
 * The peers' markers as the map's "markers-source" GeoJSON source, drawn by a symbol layer; each
 * feature carries the marker's name, peer and expiry ("fresh", "stale" or "expired").
 */
fun showMarkers(map: MapLibreMap, markers: List<MapMarker>) {
    val style = map.style ?: return
    val features = markers.map { marker ->
        Feature.fromGeometry(Point.fromLngLat(marker.longitude, marker.latitude)).apply {
            addStringProperty("name", marker.name)
            addStringProperty("destinationHash", marker.destinationHash)
            addStringProperty("expiry", when (ExpiryStateSwitchMap.`$SwitchMap$unnamed$ExpiryState`[marker.expiryState.ordinal]) {
                1 -> "stale"
                2 -> "expired"
                else -> "fresh"
            })
        }
    }
    val source = style.getSource("markers-source") as GeoJsonSource?
    if (source != null) {
        source.setGeoJson(FeatureCollection.fromFeatures(features))
        return
    }
    style.addSource(GeoJsonSource("markers-source", FeatureCollection.fromFeatures(features)))
    style.addLayer(SymbolLayer("markers-layer", "markers-source").apply {
        setProperties(PropertyValue("text-field", Expression.get("name")), PropertyValue("icon-allow-overlap", true))
    })
}

/**
 * The map route: the map with the peers' markers, centred once on the user (ScreenEffectRunner) or
 * on the default region; sharing started again (MapViewModelCoroutine 14); centre on me (ActionDispatcher 22, 24 asks for the permission); a marker
 * opens its details: show it on the map (25) or delete it (26); the offline maps; the default tiles (13).
 */
@Composable
fun MapScreen(navigator: NavHostController, mapViewModel: MapViewModel) {
    val state by mapViewModel.uiStateFlow.collectAsState()
    val context = LocalContext.current
    val map = remember { mutableStateOf<Any?>(null) }
    val location = remember { mutableStateOf<Any?>(currentLocation(context)) }
    val hasCentered = remember { mutableStateOf<Any?>(false) }
    val centred = remember { mutableStateOf<Any?>(false) }
    val focusedMarker = remember { mutableStateOf<String?>(null) }
    val infoDialog = remember { mutableStateOf<Any?>(null) }
    val permissions = rememberLauncherForActivityResult(remember { ActivityResultContracts.RequestMultiplePermissions() }) {
        location.value = currentLocation(context)
    }
    val granted = (location.value as LocationState).granted
    // The user's newest fix, while location may be read: from each enabled provider the granted permission allows
    // (GPS needs the fine one; with only the coarse one it would throw).
    DisposableEffect(granted) {
        val manager = context.getSystemService(LocationManager::class.java)!!
        val listener = LocationListener { location.value = LocationState(true, it) }
        if (granted) manager.getProviders(true).forEach { manager.requestLocationUpdates(it, 1000L, 0f, listener, Looper.getMainLooper()) }
        onDispose { manager.removeUpdates(listener) }
    }
    MapLibreView(map)
    LaunchedEffect(map.value, location.value) {
        ScreenEffectRunner(0, null, map, location, hasCentered, centred, focusedMarker).runCenter()()
    }
    LaunchedEffect(map.value, state.defaultCenter) {
        val center = state.defaultCenter
        if (center != null) (map.value as MapLibreMap?)?.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(center.latitude, center.longitude), center.zoom, -1.0, -1.0, null)))
    }
    LaunchedEffect(map.value, state.markers) { (map.value as MapLibreMap?)?.let { showMarkers(it, state.markers) } }
    RouteScaffold("Map", null, null) {
        // Whether the location is shared, and with how many peers (collection 7).
        (state.collected[7] as String?)?.let { Text(it) }
        // Once location may be read, sharing starts again from here (MapViewModelCoroutine 14).
        if (granted && state.collected[10] != true) {
            Button(onClick = { mapViewModel.viewModelScope.launch { MapViewModelCoroutine(mapViewModel, 14).run() } }) { Text("Share my location") }
        }
        Button(onClick = { ActionDispatcher(permissions, location, map, 22).run() }) { Text("Centre on me") }
        if (!granted) {
            TextButton(onClick = { ActionDispatcher(object : ActionCallback2 { override fun run(): Any = Unit.also { hasCentered.value = false } }, mapViewModel, permissions, 24).run() }) { Text("Allow location") }
        }
        for (marker in state.markers) {
            TextButton(onClick = { infoDialog.value = MarkerRef(marker.destinationHash) }) { Text(marker.name) }
        }
        (infoDialog.value as MarkerRef?)?.let { ref ->
            val marker = state.markers.firstOrNull { it.destinationHash == ref.id }
            Text(marker?.name ?: ref.id)
            Button(onClick = {
                ActionDispatcher(25, { id: Any? ->
                    focusedMarker.value = id as String
                    marker?.let { navigator.navigate("map_focus?lat=${it.latitude.toFloat()}&lon=${it.longitude.toFloat()}&label=${Uri.encode(it.name)}") }
                }, infoDialog, ref).run()
            }) { Text("Show on map") }
            Button(onClick = { ActionDispatcher(mapViewModel, ref, infoDialog, 26).run() }) { Text("Delete marker") }
        }
        Button(onClick = { navigator.navigate("offline_maps") }) { Text("Offline maps") }
        // A tile server the user set goes back to the default tiles (MapViewModelCoroutine 13).
        if ((state.collected[8] as Preferences?)?.get(RepositoryKeys.tileServerUrl) != null) {
            TextButton(onClick = { mapViewModel.viewModelScope.launch { MapViewModelCoroutine(mapViewModel, 13).run() } }) { Text("Use the default tiles") }
        }
        TelemetryControls(mapViewModel, state, permissions)
    }
}

/**
 * Telemetry: the collector a chat chose (collection 1), collecting on or off (2; off through
 * MapViewModelCoroutine's last case), request and send now (16, 17; sending asks for the location
 * permission first, ActionDispatcher 23), and the request and send intervals (SettingsUpdateCoroutine 4 and 5).
 */
@Composable
fun TelemetryControls(mapViewModel: MapViewModel, state: MapState, permissions: ActivityResultLauncher<Array<String>>) {
    val context = LocalContext.current
    val settings: SettingsViewModel = viewModel(context as ViewModelStoreOwner)
    fun run(block: suspend () -> Unit) { mapViewModel.viewModelScope.launch { block() } }
    Text("Telemetry collector: " + (state.collected[1] ?: "none"))
    Row {
        Text("Collect telemetry")
        Switch(state.collected[2] == true, { on -> run { if (on) mapViewModel.telemetryCollectorManager.setEnabled(true) else MapViewModelCoroutine(mapViewModel, 18).run() } })
    }
    Row {
        Button(onClick = { run { MapViewModelCoroutine(mapViewModel, 16).run() } }) { Text("Request telemetry") }
        Button(onClick = { ActionDispatcher(context, permissions, mapViewModel, 23).run() }) { Text("Send telemetry") }
    }
    for ((index, label) in listOf(4 to "Request interval (seconds)", 5 to "Send interval (seconds)")) {
        val text = remember { mutableStateOf("") }
        OutlinedTextField(text.value, { value ->
            text.value = value
            value.toIntOrNull()?.let { seconds -> run { SettingsUpdateCoroutine(index, settings, seconds)() } }
        }, label = { Text(label) })
    }
}
