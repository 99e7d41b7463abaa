package network.columba.app.start

import android.content.ComponentName
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import network.columba.app.ColumbaApplication
import network.columba.app.rns.host.ReticulumService
import network.columba.app.waitFor
import network.reticulum.Reticulum
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.RemoteRnsBackend
import unnamed.SettingsRepository
import unnamed.SettingsViewModel
import kotlinx.coroutines.runBlocking

/**
 * In its own process, as the start tests (the bound service and the port need a fresh stack): another instance holding the shared-instance port (37428 on loopback) is seen by the settings
 * as available; the app keeps its own instance (the settings prefer it), so it neither counts as lost nor restarts anything.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ColumbaApplication::class)
class SharedInstanceTest {
    private val store = ViewModelStore()
    private val otherInstance = sharedInstance()

    @After fun stop() {
        store.clear()
        otherInstance.close()
        Reticulum.stop()
    }

    @Test fun anotherInstanceOnThePortIsShownAsAvailable() {
        val app = RuntimeEnvironment.getApplication() as ColumbaApplication
        val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), service.onBind(Intent()))
        // The own instance is preferred, so the shared one is not used.
        runBlocking { (app.component.settingsRepository.get() as SettingsRepository).setFlagFour(true) }
        val settings = ViewModelProvider(store, app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory()))[SettingsViewModel::class.java]

        waitFor("the shared instance seen", 15_000) { settings.state.value.sharedInstanceAvailable }
        val state = settings.state.value
        assertTrue(state.isSharedInstanceOnline)
        assertTrue(state.sharedInstanceAvailable)
        assertFalse(state.sharedInstanceLost)
        assertFalse(state.isRestarting)
    }
}
