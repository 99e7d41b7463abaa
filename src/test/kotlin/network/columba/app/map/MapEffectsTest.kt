package network.columba.app.map

import android.location.Location
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.Style
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Point
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.LocationState
import unnamed.ScreenEffectRunner

/** I1: the map centres on the user's location once, and a focused place gets the one focus marker. */
@RunWith(RobolectricTestRunner::class)
class MapEffectsTest {
    private val map = MapLibreMap().apply { setStyle(Style.Builder().fromUri("asset://style.json")) }

    private fun at(latitude: Double, longitude: Double) = Location("gps").apply { this.latitude = latitude; this.longitude = longitude }

    @Test fun theMapCentresOnTheUserOnlyOnce() = runBlocking {
        val location = mutableStateOf<Any?>(LocationState(true, at(52.5, 13.4)))
        val centred = mutableStateOf<Any?>(false)
        val center = ScreenEffectRunner(0, null, mutableStateOf<Any?>(map), location, centred, mutableStateOf<Any?>(false), mutableStateOf<String?>(null))
        center.runCenter()()
        assertEquals(52.5, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(15.0, map.cameraPosition.zoom, 0.0)

        location.value = LocationState(true, at(48.8, 2.3))
        center.runCenter()()
        assertEquals(52.5, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(true, centred.value)
    }

    @Test fun aFocusedPlaceHasOneMarkerMovedToTheLatestPlace() = runBlocking {
        val ready = mutableStateOf<Any?>(true)
        val ctx = RuntimeEnvironment.getApplication()
        for ((latitude, longitude) in listOf(52.5 to 13.4, 48.8 to 2.3)) {
            ScreenEffectRunner(0, latitude, ready, mutableStateOf<Any?>(map), longitude, ctx, "Harbour").runFocusMarker()()
        }
        val source = map.style!!.getSource("focus-marker-source") as GeoJsonSource
        val point = source.features.features().single().geometry() as Point
        assertEquals(listOf(2.3, 48.8), listOf(point.longitude(), point.latitude()))
        assertNotNull(map.style!!.getImage("focus-marker-image"))
        assertTrue(map.style!!.getLayer("focus-marker-layer") != null)
    }
}
