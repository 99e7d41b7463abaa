/*
 * Creates a real ReticulumService and registers its binder with the shadow application, so that
 * when GraphActivity binds to RemoteRnsBackend.SERVICE_CLASS it reaches that service. The tests
 * then drive the activity's screens through a ScreenDriver. Each test gets at the running stack
 * through InterfaceRegistry.activeServices and changes its state directly: discovered interfaces,
 * discovery and IFAC settings, or BLE configs. It then waits for a screen to show that state. The
 * @After step shuts the interfaces down and clears the BLE bridge singleton so that no state
 * carries into the next test.
 */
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
 * The interface list's discovered interfaces and the Bluetooth connections screen, with the bound
 * backend service's stack.
 */
@RunWith(RobolectricTestRunner::class)
class InterfaceScreensTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication
    private val activity = run {
        val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        // The mapping must exist before the activity is built, because setup() starts the
        // activity, and only with the mapping does its bind receive this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), service.onBind(Intent()))
        Robolectric.buildActivity(GraphActivity::class.java).setup().get()
    }

    @After fun stop() {
        InterfaceRegistry.shutdownInterfaces()
        // The BLE bridge is a process-wide singleton: the next test's application gets its own
        KotlinBLEBridge::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Kotlin initialises properties in declaration order, so activity is already set up when the
     * driver wraps it.
     */
    private val screen = ScreenDriver(activity)

    private fun showList() {
        screen.open("interface_management")
        screen.awaitUntil { "Add interface" in screen.texts() }
    }

    @Test fun theListCountsTheDiscoveredInterfacesByStatus() {
        // last() takes the newest entry in the registry.
        val stack = InterfaceRegistry.activeServices.last()
        runBlocking { stack.setDiscoveryEnabled(true) }
        // Only the name, the received time and the host and port carry meaning here. The received
        // value is a millisecond timestamp that the list uses to sort entries into available or
        // stale.
        fun heard(name: String, received: Long) = DiscoveredInterface(name.toByteArray(), "TCPServerInterface", true, name, received, 0,
            "", "", 1, null, null, null, "127.0.0.1", 4242, null, null, null, null, null, null, null, null)
        stack.discoveredInterfaces["a"] = heard("Hub A", System.currentTimeMillis())
        stack.discoveredInterfaces["b"] = heard("Hub B", System.currentTimeMillis())
        // A received time of 0 is the epoch, so this entry counts as stale. The two entries
        // stamped now count as available, which gives 3 = 2 + 1 below.
        stack.discoveredInterfaces["c"] = heard("Gone", 0L)
        showList()
        screen.awaitUntil { "Discovered: 3 (2 available, 1 stale)" in screen.texts() }
    }

    @Test fun ifacOnlyTurnedOnForDiscoveredInterfacesReachesTheStack() {
        // The slot count is stored before the screen opens, so the discovered-interfaces settings
        // load 2 from it.
        runBlocking { SettingsProvider.dataStore(app).edit { it[intPreferencesKey("autoconnect_slots")] = 2 } }
        showList()
        screen.click("Discovered interfaces")
        // The saved settings are loaded (and handed to the stack) before the toggle is used
        screen.awaitUntil { "Auto-connect: 2 interfaces" in screen.texts() && "IFAC only: off" in screen.texts() }
        screen.click("IFAC only: off")
        // The check covers both the label and the stack's ifacOnly flag, so the toggle must reach
        // the running stack and not only the screen state.
        screen.awaitUntil { "IFAC only: on" in screen.texts() && InterfaceRegistry.activeServices.last().ifacOnly }
    }

    @Test fun theBluetoothConnectionsScreenListsTheStacksBleInterfaces() {
        // Replaces the stack's interfaces with a single BLE config named Nearby. With no peer
        // connected, the screen shows its name followed by "No peer".
        runBlocking { InterfaceRegistry.activeServices.last().reloadInterfaces(listOf(AndroidBleConfig("Nearby").toParcel())) }
        screen.open("ble_connection_status")
        screen.awaitUntil { "Nearby: No peer" in screen.texts() }
    }
}
