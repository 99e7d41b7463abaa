package network.columba.app.onboarding

import android.os.Looper
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ExecutorTask
import unnamed.OfflineMapManager

/** A first start shows the onboarding; once skipped, a later start reads it as completed. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication

    /** The onboarding's view model from the app's graph, its status read as the main screen's start effect (27) reads it. */
    private fun started(): OfflineMapManager {
        val viewModel = app.component.viewModelFactory(null).create(OfflineMapManager::class.java, MutableCreationExtras())
        val splashDone = BooleanRef()
        runBlocking { ExecutorTask(viewModel, splashDone, null, 27).invoke(this) }
        assertEquals(true, splashDone.element)
        return viewModel
    }

    @Test fun firstStartShowsTheOnboardingAndTheSkipIsRemembered() {
        val first = started()
        assertEquals(false, first.uiState.value.isOnboardingComplete)

        var navigated = false
        first.skipOnboarding { navigated = true }
        // The skip reads and writes the stores off the main thread: run the main looper until it navigates.
        val deadline = System.currentTimeMillis() + 10_000
        while (!navigated && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, true), listOf(navigated, first.uiState.value.isOnboardingComplete))

        assertEquals(true, started().uiState.value.isOnboardingComplete)
    }
}
