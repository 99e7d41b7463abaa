/*
 * Starts the app by hand instead of through StartedApp. The ReticulumService is built and its
 * binder is registered for the backend's service class, then MainActivity is set up and driven
 * through ScreenDriver. A node on the local network listens while Skip is clicked. The test then
 * checks the active identity's name, the stored auto interface, and that the node hears the name.
 */
package network.columba.app.start

import android.content.ComponentName
import android.content.Intent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import network.columba.app.MainActivity
import network.columba.app.PeerOnLocalNetwork
import network.columba.app.rns.host.ReticulumService
import network.reticulum.Reticulum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AutoInterfaceConfig
import unnamed.IdentityRepository
import unnamed.ListState
import unnamed.RemoteRnsBackend
import unnamed.ScreenDriver

/** The first run opens the onboarding; its skip names the first identity and adds the Local WiFi interface, on which a node hears that name. */
@RunWith(RobolectricTestRunner::class)
class FirstRunOnboardingTest {
    /**
     * Stops the stack after each test so the next one starts without it.
     */
    @After fun stopStack() = Reticulum.stop()

    @Test fun skipNamesTheFirstIdentityAndAddsLocalWifi() {
        val app = RuntimeEnvironment.getApplication() as ColumbaApplication
        val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        // Makes binds to the backend's service class receive this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), service.onBind(Intent()))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val screen = ScreenDriver(controller.get())
        val identities = app.component.identityRepository.get() as IdentityRepository
        fun active() = runBlocking { identities.getActiveIdentity() }
        val node = PeerOnLocalNetwork.start()

        // The service's first start makes the identity the onboarding then names.
        screen.awaitUntil { "Skip" in screen.texts() && active() != null }
        screen.click("Skip")
        screen.awaitUntil { active()?.displayName == "Anonymous Peer" }

        // The skip names the identity, then adds the interface.
        fun autoInterfaces() = runBlocking { (app.component.listState.get() as ListState).interfaces.first() }
            .filterIsInstance<AutoInterfaceConfig>().map { it.name }
        screen.awaitUntil { autoInterfaces().isNotEmpty() }
        // There must be exactly one auto interface, and it must be named Local WiFi.
        assertEquals(listOf("Local WiFi"), autoInterfaces())
        // The name has to travel over the added interface to the node, so this wait gets its own
        // larger bound.
        screen.awaitUntil(10_000) { "Anonymous Peer" in node.heardNames() }
        node.close()
        // Tears the activity down in lifecycle order.
        controller.pause().stop().destroy()
    }
}
