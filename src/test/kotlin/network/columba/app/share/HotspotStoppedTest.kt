/*
 * Runs TaskDispatcher task 3 against an ApkSharingViewModel that is in a sharing state and has a
 * pending stop waiter. It checks that the waiter is completed and cleared and that the UI state is
 * back to its defaults.
 */
package network.columba.app.share

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ApkShareState
import unnamed.ApkSharingViewModel
import unnamed.TaskDispatcher

@RunWith(RobolectricTestRunner::class)
class HotspotStoppedTest {
    /** TaskDispatcher 3: when the system stops the hotspot, the waiter wakes and sharing starts over. */
    @Test
    fun systemStopWakesTheWaiterAndResetsTheState() {
        val viewModel = ApkSharingViewModel(ApplicationProvider.getApplicationContext<Application>())
        viewModel.state.updateState(null, ApkShareState(isSharing = true, hotspotSsid = "shared"))
        val waiter = CompletableDeferred<Unit?>()
        // The waiter stands for code suspended until the hotspot stops; completing it wakes that
        // code.
        viewModel.pendingStop = waiter

        TaskDispatcher(3, viewModel).execute()

        assertTrue(waiter.isCompleted)
        assertNull(viewModel.pendingStop)
        // Equal to a fresh ApkShareState, so every field is reset, not only isSharing.
        assertEquals(ApkShareState(), viewModel.uiState.value)
    }
}
