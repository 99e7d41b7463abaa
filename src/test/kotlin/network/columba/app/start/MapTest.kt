/*
 * Drives the map screen of a started app, using a faked GPS fix and a peer location inserted into
 * the database, and inspects the MapLibre map behind the composed screen. shownMap walks the
 * activity's view tree to the last MapView and gets its map by idling the main looper. points
 * reads the Point features of a named GeoJSON source. The test checks that the camera follows the
 * user only when asked, that the peer's marker sits in markers-source, that "Show on map" fills
 * focus-marker-source, and that deleting the marker empties markers-source.
 */
package network.columba.app.start

import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import network.columba.app.StartedApp
import network.columba.app.whileMainLooperTurns
import network.columba.app.data.db.ColumbaDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Point
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ReceivedLocation

/** A peer's location is a marker in the map's source; it is shown focused, then deleted; the map centres on the user. */
@RunWith(RobolectricTestRunner::class)
class MapTest {
    private fun at(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
    }

    @Test
    fun aPeersMarkerIsShownFocusedAndDeletedAndTheMapCentresOnTheUser() = StartedApp().use { app ->
        val locations = shadowOf(app.app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(52.5, 13.4))
        val now = System.currentTimeMillis()
        val received = (app.app.component.columbaDatabase.get() as ColumbaDatabase).receivedLocationDao()

        // Lists a view and all its descendants depth-first, each parent before its children.
        fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
        fun shownMap(): MapLibreMap {
            var map: MapLibreMap? = null
            // If the tree holds several MapViews, the last one in depth-first order is used.
            views(app.controller.get().window.decorView).filterIsInstance<MapView>().last().getMapAsync { map = it }
            // getMapAsync hands over its map on the main looper, so idling the looper sets map
            // before it is read. The !! fails if no map arrived.
            shadowOf(Looper.getMainLooper()).idle()
            return map!!
        }
        // Returns null while the style or source is not loaded, and that never equals the expected
        // list, so awaitUntil keeps waiting.
        fun points(source: String) = (shownMap().style?.getSource(source) as GeoJsonSource?)?.features?.features()?.map { it.geometry() as Point }
        val screen = app.skipOnboarding().screen
        // A peer's location arrives.
        whileMainLooperTurns { received.insertLocation(ReceivedLocation(0L, "aa11bb22cc33dd44", 48.85, 2.35, 5f, now, null, now)) }
        screen.click("Map")
        screen.awaitUntil { "Allow location" in screen.texts() }
        // Granting both permissions before the click lets the map use the faked fix.
        shadowOf(app.app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        screen.click("Allow location")
        screen.awaitUntil { shownMap().cameraPosition.target.latitude == 52.5 }
        screen.awaitUntil { points("markers-source")?.map { it.latitude() } == listOf(48.85) }

        // A new fix leaves the map where it is until the user asks to be centred.
        locations.simulateLocation(at(47.37, 8.54))
        // A delta of 0.0 requires the camera to stay exactly at the first fix.
        assertEquals(52.5, shownMap().cameraPosition.target.latitude, 0.0)
        screen.click("Centre on me")
        screen.awaitUntil { shownMap().cameraPosition.target.latitude == 47.37 }

        // The peer's entry is labelled with the first 8 characters of its hash.
        screen.click("aa11bb22")
        screen.awaitUntil { "Show on map" in screen.texts() }
        screen.click("Show on map")
        // Longitude 2.35 times 100 rounds to 235, so the focused point is compared without
        // floating-point equality.
        screen.awaitUntil { "Back" in screen.texts() && points("focus-marker-source")?.map { Math.round(it.longitude() * 100) } == listOf(235L) }
        screen.click("Back")
        screen.awaitUntil { "Back" !in screen.texts() && "aa11bb22" in screen.texts() }
        screen.click("aa11bb22")
        screen.awaitUntil { "Delete marker" in screen.texts() }
        screen.click("Delete marker")
        // Deleting the marker must remove both its label and every feature from the source,
        // leaving an empty list rather than null.
        screen.awaitUntil { "aa11bb22" !in screen.texts() && points("markers-source") == emptyList<Point>() }
    }
}
