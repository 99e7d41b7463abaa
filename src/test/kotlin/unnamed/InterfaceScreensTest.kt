package unnamed

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import java.time.Duration
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import network.columba.app.rns.host.ReticulumService
import network.reticulum.discovery.DiscoveredInterface
import network.reticulum.interfaces.tcp.TCPServerInterface
import network.reticulum.transport.Transport
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * F1/F3 as a user goes: on the interface list, add a TCP client to a second stack listening on
 * loopback; it comes online in the running stack (the bound backend service), its statistics
 * show the traffic the other stack sent; disabled there and applied on the list, it leaves the stack.
 */
@RunWith(RobolectricTestRunner::class)
class InterfaceScreensTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication
    private val otherStack = TCPServerInterface("Other stack", "127.0.0.1", 0).apply { start() }
    private val activity = run {
        val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), service.onBind(Intent()))
        Robolectric.buildActivity(GraphActivity::class.java).setup().get()
    }

    @After fun stop() {
        InterfaceRegistry.shutdownInterfaces()
        otherStack.detach()
    }

    private fun nodes(n: SemanticsNode = root()): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun root(): SemanticsNode {
        val compose = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (compose.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode
    }

    private fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList() }

    private fun node(label: String) = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true }

    /** Turns the main looper, its clock included, until [condition] holds. */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out on ${texts()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun click(label: String) = node(label).config[SemanticsActions.OnClick].action!!.invoke()

    private fun type(label: String, text: String) = node(label).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

    private fun showList() {
        activity.setContent {
            val navigator = rememberNavController()
            NavHost(navigator, "interface_management") {
                NavRoutes(navigator, null, null, null, null, activity, null, null, null, null, null, null).invoke(this)
            }
        }
        awaitUntil { "Add TCP client" in texts() }
    }

    @Test fun aTcpClientAddedOnTheListComesOnlineShowsItsTrafficAndIsDisabled() {
        showList()
        click("Add TCP client")
        awaitUntil { "Save" in texts() }
        type("Name", "To other stack")
        type("Host", "127.0.0.1")
        type("Port", otherStack.listeningPort.toString())
        click("Save")
        awaitUntil { "Apply" in texts() && "To other stack" in texts() && "Online" in texts() }

        otherStack.processOutgoing(ByteArray(40) { 1 })
        awaitUntil { Transport.interfaces.first { it.name == "To other stack" }.iface.rxb.get() == 40L }
        click("To other stack")
        awaitUntil { "Received: 40 bytes" in texts() }

        click("Disable")
        awaitUntil { "Enable" in texts() }
        click("Back")
        awaitUntil { "Apply" in texts() }
        click("Apply")
        awaitUntil { Transport.interfaces.none { it.name == "To other stack" } && "Disabled" in texts() }
    }

    @Test fun theListCountsTheDiscoveredInterfacesByStatus() {
        val stack = InterfaceRegistry.activeServices.last()
        runBlocking { stack.setDiscoveryEnabled(true) }
        fun heard(name: String, received: Long) = DiscoveredInterface(name.toByteArray(), "TCPServerInterface", true, name, received, 0,
            "", "", 1, null, null, null, "127.0.0.1", 4242, null, null, null, null, null, null, null, null)
        stack.discoveredInterfaces["a"] = heard("Hub A", System.currentTimeMillis())
        stack.discoveredInterfaces["b"] = heard("Hub B", System.currentTimeMillis())
        stack.discoveredInterfaces["c"] = heard("Gone", 0L)
        showList()
        awaitUntil { "Discovered: 3 (2 available, 1 stale)" in texts() }
    }

    @Test fun ifacOnlyTurnedOnForDiscoveredInterfacesReachesTheStack() {
        showList()
        click("Discovered interfaces")
        awaitUntil { "IFAC only: off" in texts() }
        click("IFAC only: off")
        awaitUntil { "IFAC only: on" in texts() && InterfaceRegistry.activeServices.last().ifacOnly }
    }
}
