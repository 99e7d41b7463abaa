package network.columba.app.map

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import network.columba.app.ColumbaApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.OfflineMapDownloadViewModel
import network.columba.app.waitFor

/** I4: a region downloaded from the download screen's view model is recorded, and its row follows the download to its end. */
@RunWith(RobolectricTestRunner::class)
class OfflineMapDownloadTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication
    private val store = ViewModelStore()

    /** The view model's work ends with the test, as it does when its screen goes. */
    @After fun clear() {
        store.clear()
    }

    @Test fun aDownloadedRegionIsRecordedAndItsFailureKept() {
        val factory = app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory())
        val vm = ViewModelProvider(store, factory)[OfflineMapDownloadViewModel::class.java]

        vm.download("Berlin", 52.52, 13.40)
        // The stand-in map library reaches no tile source: the download fails after its first progress.
        waitFor("download over and the regions read again") { !vm.isDownloading && vm.uiState.value.regions.singleOrNull()?.status == "ERROR" }
        val region = vm.uiState.value.regions.single()
        assertEquals("Berlin", region.name)
        assertEquals(16, region.tileCount)
        assertTrue(region.errorMessage!!.startsWith("No tile source"))
        assertTrue(vm.uiState.value.errorMessage!!.startsWith("Download failed: No tile source"))
        assertFalse(vm.uiState.value.isComplete)
    }
}
