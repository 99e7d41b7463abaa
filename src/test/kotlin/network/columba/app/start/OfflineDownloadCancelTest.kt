/*
 * Drives the app's Compose screen under Robolectric: from the map it opens offline maps, fills in
 * a region's name and coordinates, and starts the download. It then presses Back mid-download and
 * confirms Cancel download. Last, it reads the region table through the database's DAO and expects
 * it to be empty, so a cancelled region must leave no row behind.
 */
package network.columba.app.start

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.StartedApp
import network.columba.app.data.db.ColumbaDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.OfflineMapRegion

/** Back while a region downloads asks first; Cancel download leaves the screen, and the region is not kept. */
@RunWith(RobolectricTestRunner::class)
class OfflineDownloadCancelTest {
    @Test
    fun backDuringADownloadCancelsItOnConfirm() = StartedApp().use { app ->
        val screen = app.skipOnboarding().screen
        screen.click("Map")
        screen.awaitUntil { "Offline maps" in screen.texts() }
        screen.click("Offline maps")
        screen.awaitUntil { "Download a region" in screen.texts() }
        screen.click("Download a region")
        screen.awaitUntil { "Download" in screen.texts() }
        screen.type("Name", "Harbour")
        screen.type("Latitude", "53.54")
        screen.type("Longitude", "9.99")
        // The test waits again after typing so that the Download button is present before it is
        // clicked.
        screen.awaitUntil { "Download" in screen.texts() }
        screen.click("Download")
        // Back goes straight to the activity's dispatcher right after Download, so it lands while
        // the download still runs and the confirmation has to appear.
        app.controller.get().onBackPressedDispatcher.onBackPressed()
        screen.awaitUntil { "Cancel download" in screen.texts() }
        screen.click("Cancel download")
        screen.awaitUntil { "Download a region" in screen.texts() }
        val regions = (app.app.component.columbaDatabase.get() as ColumbaDatabase).offlineMapRegionDao().getAllRegions()
        assertEquals(emptyList<OfflineMapRegion>(), runBlocking { regions.first() })
    }
}
