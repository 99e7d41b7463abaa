package network.columba.app.start

import android.content.ComponentName
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import java.net.InetAddress
import java.net.ServerSocket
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
import unnamed.SettingsViewModel

/**
 * E6: with the own instance not preferred, a shared instance online as the backend starts is the one
 * in use; when the backend comes back without it, the settings restart on the own instance and say
 * the shared one was lost.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ColumbaApplication::class)
class SharedInstanceFailoverTest {
    private val store = ViewModelStore()
    private val otherInstance = ServerSocket(37428, 1, InetAddress.getByName("127.0.0.1"))

    @After fun stop() {
        store.clear()
        otherInstance.close()
        Reticulum.stop()
    }

    @Test fun losingTheSharedInstanceInUseRestartsOnTheOwnOne() {
        val app = RuntimeEnvironment.getApplication() as ColumbaApplication
        val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        val name = ComponentName(app, RemoteRnsBackend.SERVICE_CLASS)
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(Intent()))
        val settings = ViewModelProvider(store, app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory()))[SettingsViewModel::class.java]
        waitFor("the shared instance in use") { settings.state.value.isSharedInstance }
        assertTrue(settings.state.value.isSharedInstanceOnline)
        assertFalse(settings.state.value.sharedInstanceAvailable)

        // The other instance stops; the backend process restarts and binds again without it.
        otherInstance.close()
        val connection = shadowOf(app).boundServiceConnections.single()
        connection.onServiceDisconnected(name)
        connection.onServiceConnected(name, service.onBind(Intent()))
        waitFor("the loss") { settings.state.value.sharedInstanceLost }
        waitFor("the restart on the own instance") { !settings.state.value.isRestarting }
        assertFalse(settings.state.value.isSharedInstance)
        assertFalse(settings.state.value.isSharedInstanceOnline)
    }
}
