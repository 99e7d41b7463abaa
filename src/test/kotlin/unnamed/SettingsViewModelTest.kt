package unnamed

import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.first
import network.columba.app.ColumbaApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import network.columba.app.waitFor
import network.columba.app.whileMainLooperTurns

/** The settings screen's view model as the app's graph builds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ColumbaApplication::class)
class SettingsViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication
    private val store = SettingsDataStore.of(app)

    private fun viewModel(): SettingsViewModel {
        val factory = app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory())
        return ViewModelProvider(ViewModelStore(), factory)[SettingsViewModel::class.java].also {
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * The process's one settings store runs each edit's change in its caller's context: an edit the
     * view model started on the main thread ends before the looper is reset, or the store waits on
     * it in the next test.
     */
    @After
    fun editsEnd() {
        whileMainLooperTurns { store.edit { } }
    }

    @Test
    fun theUpdateCheckRunsAtStartOnlyWhenTheLastOneIsADayOld() {
        whileMainLooperTurns { store.edit { it[LongKey.longSetting] = System.currentTimeMillis() - 60_000 } }
        assertNull(viewModel().state.value.appUpdateResult)

        whileMainLooperTurns { store.edit { it[LongKey.longSetting] = System.currentTimeMillis() - 25 * 3_600_000L } }
        // The check runs off the main thread; its result reaches the state once it answers.
        val due = viewModel()
        waitFor("the update check's result") { due.state.value.appUpdateResult != null }
        assertNotNull(due.state.value.appUpdateResult)
    }

    @Test
    fun aBatteryProfileChosenOnTheScreenIsStoredAndShown() {
        val vm = viewModel()
        whileMainLooperTurns {
            suspendCoroutineUninterceptedOrReturn<Any?> { BridgeSuspendLambda(vm, BatteryProfile.BATTERY_SAVER, null, 11).invoke(Unit, it) }
        }
        assertEquals(BatteryProfile.BATTERY_SAVER, vm.state.value.batteryProfile)
        assertEquals("BATTERY_SAVER", whileMainLooperTurns { store.data.first()[SettingsKeys.BATTERY_PROFILE] })
    }

    @Test
    fun aNumberSetOnTheScreenIsStored() {
        val vm = viewModel()
        whileMainLooperTurns { SettingsUpdateCoroutine(1, vm, 512)() }
        assertEquals(512, whileMainLooperTurns { store.data.first()[intPreferencesKey("incoming_message_size_limit_kb")] })
    }
}
