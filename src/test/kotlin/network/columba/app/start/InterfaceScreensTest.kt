package network.columba.app.start

import android.content.ComponentName
import android.content.Intent
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import network.columba.app.rns.host.ReticulumService
import network.columba.app.rns.host.ble.bridge.KotlinBLEBridge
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
import unnamed.AndroidBleConfig
import unnamed.GraphActivity
import unnamed.InterfaceRegistry
import unnamed.RemoteRnsBackend
import unnamed.ScreenDriver
import unnamed.SettingsProvider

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
        // The BLE bridge is a process-wide singleton: the next test's application gets its own
        KotlinBLEBridge::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private val screen = ScreenDriver(activity)

    private fun showList() {
        screen.open("interface_management")
        screen.awaitUntil { "Add TCP client" in screen.texts() }
    }

    @Test fun aTcpClientAddedOnTheListComesOnlineShowsItsTrafficAndIsDisabled() {
        showList()
        screen.click("Add TCP client")
        screen.awaitUntil { "Save" in screen.texts() }
        screen.type("Name", "To other stack")
        screen.type("Host", "127.0.0.1")
        screen.type("Port", otherStack.listeningPort.toString())
        screen.click("Save")
        screen.awaitUntil { "Apply" in screen.texts() && "To other stack" in screen.texts() && "Online" in screen.texts() }

        otherStack.processOutgoing(ByteArray(40) { 1 })
        screen.awaitUntil { Transport.interfaces.first { it.name == "To other stack" }.iface.rxb.get() == 40L }
        screen.click("To other stack")
        screen.awaitUntil { "Received: 40 bytes" in screen.texts() }

        screen.click("Disable")
        screen.awaitUntil { "Enable" in screen.texts() }
        screen.click("Back")
        screen.awaitUntil { "Apply" in screen.texts() }
        screen.click("Apply")
        screen.awaitUntil { Transport.interfaces.none { it.name == "To other stack" } && "Disabled" in screen.texts() }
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
        screen.awaitUntil { "Discovered: 3 (2 available, 1 stale)" in screen.texts() }
    }

    @Test fun ifacOnlyTurnedOnForDiscoveredInterfacesReachesTheStack() {
        runBlocking { SettingsProvider.dataStore(app).edit { it[intPreferencesKey("autoconnect_slots")] = 2 } }
        showList()
        screen.click("Discovered interfaces")
        // The saved settings are loaded (and handed to the stack) before the toggle is used
        screen.awaitUntil { "Auto-connect: 2 interfaces" in screen.texts() && "IFAC only: off" in screen.texts() }
        screen.click("IFAC only: off")
        screen.awaitUntil { "IFAC only: on" in screen.texts() && InterfaceRegistry.activeServices.last().ifacOnly }
    }

    @Test fun theBluetoothConnectionsScreenListsTheStacksBleInterfaces() {
        runBlocking { InterfaceRegistry.activeServices.last().reloadInterfaces(listOf(AndroidBleConfig("Nearby").toParcel())) }
        screen.open("ble_connection_status")
        screen.awaitUntil { "Nearby: No peer" in screen.texts() }
    }
}
