package unnamed

import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.columba.app.ColumbaApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The settings screen's view model as the app's graph builds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ColumbaApplication::class)
class SettingsViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication
    private val store = SettingsDataStore.of(app)

    /**
     * Runs [block] off the main thread while the main looper keeps turning, as in the app: the
     * view model's work hands steps to the main thread, which a blocked test thread never runs.
     */
    private fun <T> finish(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.Default).async { block() }
        val deadline = System.currentTimeMillis() + 10_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { withTimeout(1) { result.await() } }
    }

    private fun viewModel(): SettingsViewModel {
        val factory = app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory())
        return ViewModelProvider(ViewModelStore(), factory)[SettingsViewModel::class.java].also {
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun theUpdateCheckRunsAtStartOnlyWhenTheLastOneIsADayOld() {
        finish { store.edit { it[LongKey.longSetting] = System.currentTimeMillis() - 60_000 } }
        assertNull(viewModel().state.value.appUpdateResult)

        finish { store.edit { it[LongKey.longSetting] = System.currentTimeMillis() - 25 * 3_600_000L } }
        assertNotNull(viewModel().state.value.appUpdateResult)
    }

    @Test
    fun aBatteryProfileChosenOnTheScreenIsStoredAndShown() {
        val vm = viewModel()
        finish {
            suspendCoroutineUninterceptedOrReturn<Any?> { BridgeSuspendLambda(vm, BatteryProfile.BATTERY_SAVER, null, 11).invoke(Unit, it) }
        }
        assertEquals(BatteryProfile.BATTERY_SAVER, vm.state.value.batteryProfile)
        assertEquals("BATTERY_SAVER", finish { store.data.first()[SettingsKeys.BATTERY_PROFILE] })
    }

    @Test
    fun aNumberSetOnTheScreenIsStored() {
        val vm = viewModel()
        finish { SettingsUpdateCoroutine(1, vm, 512)() }
        assertEquals(512, finish { store.data.first()[intPreferencesKey("incoming_message_size_limit_kb")] })
    }
}
