package network.columba.app.rns.host

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.columba.app.ColumbaApplication
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ConnectionResult
import unnamed.NetworkStatusConnected
import unnamed.RemoteRnsBackend

/**
 * The UI's backend from the app's graph binds ReticulumService and its calls are answered by
 * the service's own backend (the identity comes back over the Binder as the service holds it).
 */
@RunWith(RobolectricTestRunner::class)
class ServiceBindingTest {
    @Test fun uiBackendIsAnsweredByTheBoundService() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as ColumbaApplication
        val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        // The service brings its stack up on its own scope; the identity exists once it runs.
        withTimeout(10_000) { service.rnsBackend.coreApi().statusFlow.first { it is NetworkStatusConnected } }
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), service.onBind(Intent()))

        val ui = app.component.backendConnection.get() as ConnectionResult
        shadowOf(Looper.getMainLooper()).idle()
        withTimeout(10_000) { ui.isConnectedFlow.first { it } }

        val overBinder = withTimeout(10_000) { ui.coreApi().identity() }.getOrThrow()
        val inService = service.rnsBackend.coreApi().identity().getOrThrow()
        assertArrayEquals(inService.destinationHash, overBinder.destinationHash)
    }
}
