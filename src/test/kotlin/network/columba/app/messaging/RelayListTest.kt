/*
 * Writes two propagation-node announces into the app's database and waits until
 * SettingsViewModel's state lists both relays, then checks they are ordered by hop count. The
 * writing and waiting run on Dispatchers.Default while the test thread pumps the paused main
 * looper, because the view model's work needs that looper to advance.
 */
package network.columba.app.messaging

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.columba.app.ColumbaApplication
import network.columba.app.data.db.ColumbaDatabase
import network.columba.app.service.AvailableRelaysState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AnnounceDao
import unnamed.AnnounceRecord
import unnamed.SettingsViewModel

/** The relays heard on the mesh reach the settings screen's state, nearest first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ColumbaApplication::class)
class RelayListTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication

    @Test fun theSettingsScreenListsTheRelaysHeard() {
        val announces = AnnounceDao(app.component.columbaDatabase.get() as ColumbaDatabase)
        val viewModel = ViewModelProvider(ViewModelStore(), app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory()))[SettingsViewModel::class.java]
        val loaded = CoroutineScope(Dispatchers.Default).async {
            // far is written before near, so a hops-ascending result cannot come from insertion
            // order.
            for ((hash, hops) in listOf("far" to 3, "near" to 1)) {
                announces.upsertAnnounce(AnnounceRecord(hash, hash, byteArrayOf(1), null, hops, 1, "PROPAGATION_NODE", null, null, null, false, null, null, null, null, null))
            }
            viewModel.state.first { (it.availableRelaysState as? AvailableRelaysState.Loaded)?.relays?.size == 2 }
        }
        // The view model's work hands steps to the main thread: it turns while the test waits.
        val deadline = System.currentTimeMillis() + 10_000
        // The loop gives up after ten seconds. If loaded is still running then, the
        // one-millisecond await below times out and fails the test.
        while (!loaded.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Once loaded has completed, await returns at once. The cast fails if the state is
        // anything other than Loaded.
        val relays = (runBlocking { withTimeout(1) { loaded.await() } }.availableRelaysState as AvailableRelaysState.Loaded).relays
        assertEquals(listOf("near", "far"), relays.map { it.destinationHash })
    }
}
