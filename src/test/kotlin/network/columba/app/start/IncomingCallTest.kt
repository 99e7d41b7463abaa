package network.columba.app.start

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.room.Room
import network.columba.app.MainActivity
import network.columba.app.data.db.ColumbaDatabase
import network.columba.app.rns.host.ReticulumService
import network.reticulum.Reticulum
import network.reticulum.identity.Identity
import network.reticulum.link.Link
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.torlando.lxst.core.PacketRouter
import unnamed.CallGateSettings
import unnamed.CallNetworkCallbacks
import unnamed.CallsFromContactsGate
import unnamed.CrossProcessPreferences
import unnamed.NativeCallManager
import unnamed.NativeNetworkTransport
import unnamed.RemoteRnsBackend
import unnamed.StorageProvider
import unnamed.Telephone

/** J1/J2 from the start: a peer calls the running app, and the app opens its incoming-call screen for the caller. */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(MainActivity::class.java)

    @After fun finish() {
        activity.pause().stop().destroy()
        Reticulum.stop()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue(what, System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test fun aCallToTheAppOpensTheIncomingCallScreen() {
        val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), service.onBind(Intent()))
        val backend = (service.rnsBackend as StorageProvider).index
        waitFor("the backend's telephone") { backend.callManager?.destination != null }
        val own = backend.callManager!!
        Identity.remember(own.destination!!.hash, own.identity)
        val screen = activity.setup().get()

        val caller = Identity.create()
        val transport = NativeNetworkTransport(PacketRouter(app))
        val db = Room.inMemoryDatabaseBuilder(app, ColumbaDatabase::class.java).build()
        val peer = NativeCallManager(app, caller, transport, object : CallNetworkCallbacks {}, CallsFromContactsGate(CallGateSettings(CrossProcessPreferences(app), db)))
        peer.telephone = Telephone(caller, transport, peer.callCoordinator, peer.scope) { _: Link, _: Identity -> }
        assertTrue(peer.telephone.call(own.destination!!.hexHash))

        waitFor("incoming-call screen") { "Incoming call" in texts(screen.window.decorView) }
        assertTrue(caller.hexHash in texts(screen.window.decorView))
        peer.telephone.hangUp(null)
    }

    private fun texts(view: View): List<String> = findRoot(view)?.let { texts(it.semanticsOwner.unmergedRootSemanticsNode) } ?: emptyList()

    private fun findRoot(v: View): ViewRootForTest? =
        v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findRoot(g.getChildAt(it)) } }

    private fun texts(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + n.children.flatMap { texts(it) }
}
