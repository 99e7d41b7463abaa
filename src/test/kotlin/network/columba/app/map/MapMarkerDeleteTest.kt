package network.columba.app.map

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import network.columba.app.data.db.ColumbaDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ActionDispatcher
import unnamed.MapViewModel
import unnamed.MarkerRef
import unnamed.ReceivedLocation
import network.columba.app.waitFor

/** I1: a peer's stored location is a marker on the map; deleting the marker (ActionDispatcher 26) removes it and its locations. */
@RunWith(RobolectricTestRunner::class)
class MapMarkerDeleteTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication
    private val store = ViewModelStore()

    /** The view model's work ends with the test, as it does when its screen goes. */
    @After fun clear() {
        store.clear()
    }

    @Test fun aPeersLocationIsAMarkerUntilTheMarkerIsDeleted() {
        val vm = ViewModelProvider(store, app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory()))[MapViewModel::class.java]
        val locations = (app.component.columbaDatabase.get() as ColumbaDatabase).receivedLocationDao()
        val now = System.currentTimeMillis()
        runBlocking { locations.insertLocation(ReceivedLocation(0L, "aa11bb22cc33dd44", 52.5, 13.4, 5f, now, null, now)) }
        waitFor("marker shown") { vm.uiStateFlow.value.markers.any { it.destinationHash == "aa11bb22cc33dd44" } }

        val infoDialog = mutableStateOf<Any?>(MarkerRef("aa11bb22cc33dd44"))
        ActionDispatcher(vm, MarkerRef("aa11bb22cc33dd44"), infoDialog, 26).run()
        assertNull(infoDialog.value)
        waitFor("marker gone") { vm.uiStateFlow.value.markers.isEmpty() }
        assertEquals(emptyList<Any>(), runBlocking { latest(locations) })
    }

    private suspend fun latest(dao: unnamed.ReceivedLocationDao) =
        androidx.room.util.performSuspending(dao.database, true, false) { unnamed.ReceivedLocationDao.readLatestLocations(it) }
}
