package network.columba.app.map

import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import java.io.File
import kotlinx.coroutines.flow.first
import network.columba.app.ColumbaApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.MapCenter
import unnamed.MapViewModel
import network.columba.app.whileMainLooperTurns

/** I4: an imported .mbtiles file is a region; made the default, the map opens on it; deleted, it and its file are gone. */
@RunWith(RobolectricTestRunner::class)
class OfflineRegionsTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication
    private val store = ViewModelStore()

    /** The view model's work ends with the test, as it does when its screen goes. */
    @After fun clear() {
        store.clear()
    }

    @Test fun anImportedRegionBecomesTheDefaultAndIsDeletedWithItsFile() {
        val file = File(app.filesDir, "harbour.mbtiles")
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)")
            db.execSQL("INSERT INTO metadata VALUES ('name', 'Harbour'), ('center', '9.99,53.54,12'), ('maxzoom', '16')")
        }
        val vm = ViewModelProvider(store, app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory()))[MapViewModel::class.java]
        val regions = vm.regionRepository

        val id = whileMainLooperTurns { regions.importMbtiles(file) }
        val region = whileMainLooperTurns { regions.allRegions.first() }.single()
        assertEquals(listOf("Harbour", "COMPLETE", "IMPORTED"), listOf(region.name, region.status, region.source))

        whileMainLooperTurns { vm.updateFor(id) }
        // Zoom 16 is clamped to the map's 14.
        assertEquals(MapCenter(53.54, 9.99, 14.0), vm.uiStateFlow.value.defaultCenter)

        whileMainLooperTurns { regions.deleteRegion(id) }
        assertTrue(whileMainLooperTurns { regions.allRegions.first() }.isEmpty())
        assertFalse(file.exists())
    }
}
