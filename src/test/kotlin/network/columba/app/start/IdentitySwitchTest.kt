package network.columba.app.start

import android.content.ComponentName
import android.content.Intent
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import network.columba.app.rns.host.ReticulumService
import network.columba.app.waitFor
import network.reticulum.Reticulum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CoreApi
import unnamed.IdentityViewModel
import unnamed.RemoteRnsBackend

/** D3: a second identity is created, switched to, and the restarted service runs with it. */
@RunWith(RobolectricTestRunner::class)
class IdentitySwitchTest {
    @After fun stopStack() = Reticulum.stop()

    @Test fun createdIdentityIsSwitchedToAndTheServiceRestartsOnIt() {
        val app = RuntimeEnvironment.getApplication() as ColumbaApplication
        val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), service.onBind(Intent()))
        val viewModel = app.component.viewModelFactory(null).create(IdentityViewModel::class.java, MutableCreationExtras())
        val core = app.component.coreApi.get() as CoreApi
        fun identities() = runBlocking { viewModel.identities.first() }

        waitFor("the first identity") { identities().any { it.isActive } }
        viewModel.createIdentity("Bob")
        waitFor("Bob kept") { identities().any { it.displayName == "Bob" } }
        val bob = identities().first { it.displayName == "Bob" }

        viewModel.switchToIdentity(bob.hash)
        waitFor("the switch") { viewModel.state.value != null }
        assertEquals("Identity switched successfully", viewModel.state.value?.message)
        assertEquals(listOf("Bob"), identities().filter { it.isActive }.map { it.displayName })
        val running = runBlocking { core.identity() }.getOrThrow()
        assertEquals(bob.destinationHash, running.destinationHash.joinToString("") { "%02x".format(it) })
    }
}
