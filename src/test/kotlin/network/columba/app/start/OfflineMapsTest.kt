/*
 * Runs the offline-maps screen end to end under Robolectric, waiting on screen texts after each
 * click. One loop downloads two regions: Lakeside gets its coordinates from an address search
 * answered by a row placed in the coordinate cache, and Harbour from a faked GPS last-known
 * location once location permission is granted. The listed regions are then updated, one is
 * deleted and the other made the default, with the order of the status lines checked each time.
 * Last, a small SQLite file with an mbtiles metadata table is returned as a picked-file result,
 * listed and deleted, and its copy must then be gone.
 */
package network.columba.app.start

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import java.io.File
import kotlinx.coroutines.runBlocking
import network.columba.app.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CachedCoordinates
import unnamed.CoordinateCache

/** Regions downloaded (one found by the address search, one at the device's location) from the map's offline maps are listed, updated, deleted and made the default; an .mbtiles file is imported. */
@RunWith(RobolectricTestRunner::class)
class OfflineMapsTest {
    @Test
    fun twoDownloadedRegionsAreListedUpdatedDeletedAndOneMadeTheDefault() = StartedApp().use { app ->
        val screen = app.skipOnboarding().screen
        screen.click("Map")
        screen.awaitUntil { "Offline maps" in screen.texts() }
        screen.click("Offline maps")
        // Lakeside was searched for before: its place comes from the coordinate cache.
        val cache = app.app.component.coordinateCache.get() as CoordinateCache
        // The cached entry holds 47.37 and 8.54, and the address search must find it, which is why
        // the wait below expects exactly those two values.
        runBlocking { cache.dataSource.insert(CachedCoordinates("lakeside", 47.37, 8.54, System.currentTimeMillis())) }
        // Reads the current text of the editable field with the given label, so waits can compare
        // the coordinates the screen filled in.
        fun field(label: String) = screen.node(label).config[SemanticsProperties.EditableText].text
        // A null latitude selects the address-search path; a given pair selects the
        // device-location path with those values.
        for ((name, latitude, longitude) in listOf(Triple("Lakeside", null, null), Triple("Harbour", "53.54", "9.99"))) {
            screen.awaitUntil { "Download a region" in screen.texts() }
            screen.click("Download a region")
            screen.awaitUntil { "Download" in screen.texts() }
            screen.type("Name", name)
            if (latitude == null) {
                screen.type("Address", name)
                screen.click("Search")
                screen.awaitUntil { field("Latitude") == "47.37" && field("Longitude") == "8.54" }
            } else {
                // Harbour is where the device is: its position fills the fields once location is allowed.
                val locations = shadowOf(app.app.getSystemService(LocationManager::class.java))
                locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
                locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                    this.latitude = latitude.toDouble(); this.longitude = longitude!!.toDouble(); time = System.currentTimeMillis()
                })
                screen.click("Use my location")
                // Grants both location permissions when the app asks for them after Use my
                // location is clicked.
                app.answerWhenAsked(listOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"), true)
                screen.awaitUntil { field("Latitude") == latitude && field("Longitude") == longitude }
            }
            screen.click("Download")
            screen.awaitUntil { "Done" in screen.texts() }
            screen.click("Done")
        }
        screen.awaitUntil { "Harbour: COMPLETE 100 %" in screen.texts() }
        // Only the status lines contain ": ", so filtering on it leaves one line per region;
        // Harbour, downloaded last, is expected first.
        assertEquals(listOf("Harbour: COMPLETE 100 %", "Lakeside: COMPLETE 100 %"), screen.texts().filter { ": " in it })
        // Each region's buttons fit the screen's width.
        assertEquals(emptyList<String>(), screen.squeezedButtons())

        // Updating downloads the region's area again in its place.
        screen.click("Update Lakeside")
        // The update form opens with Lakeside's stored latitude already filled in, so Download
        // alone downloads the same area again.
        screen.awaitUntil { "Update map region 1" in screen.texts() && field("Latitude") == "47.37" }
        screen.click("Download")
        screen.awaitUntil { "Done" in screen.texts() }
        screen.click("Done")
        // After the update, Lakeside moves ahead of Harbour in the list.
        screen.awaitUntil { screen.texts().filter { ": " in it } == listOf("Lakeside: COMPLETE 100 %", "Harbour: COMPLETE 100 %") }

        screen.click("Delete Harbour")
        screen.click("Make Lakeside the default")
        // Deleting Harbour and making Lakeside the default leaves a single line, with ", default"
        // appended.
        screen.awaitUntil { screen.texts().filter { ": " in it } == listOf("Lakeside: COMPLETE 100 %, default") }

        // An .mbtiles file picked from the device is copied in and listed by its own name.
        val file = File(app.app.cacheDir, "town.mbtiles")
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)")
            // The name row supplies the name shown in the list; the center row holds longitude,
            // latitude and zoom, as the mbtiles metadata format lays them out.
            db.execSQL("INSERT INTO metadata VALUES ('name', 'Old town'), ('center', '9.99,53.54,12')")
        }
        screen.click("Import .mbtiles")
        val activity = shadowOf(app.controller.get())
        // Answers the file-picker intent the app started with RESULT_OK and a file Uri, as a
        // picker would.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        screen.awaitUntil { "Old town: COMPLETE 100 %" in screen.texts() }
        screen.click("Delete Old town")
        screen.awaitUntil { "Old town: COMPLETE 100 %" !in screen.texts() }
        // The import copy sits under files/offline_maps with the picked file's name, so deleting
        // the region must remove that file.
        assertFalse(File(app.app.filesDir, "offline_maps/town.mbtiles").exists())
    }
}
