package network.columba.app.start

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import network.columba.app.ColumbaApplication
import network.columba.app.rns.host.ble.bridge.KotlinBLEBridge
import network.reticulum.android.ble.BleTestPeer
import network.reticulum.android.ble.waitUntil
import network.reticulum.transport.Transport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AndroidBleConfig
import unnamed.BleScanner
import unnamed.InterfaceRegistry
import unnamed.RNodeWizardViewModel

/**
 * An enabled BLE interface advertises and scans for peers, in periods paused more while none
 * turn up; a peer found is connected, carries bytes both ways and is let go. The RNode wizard's
 * pairing scan gives up after 30 s.
 */
@RunWith(RobolectricTestRunner::class)
class BleScanTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.also {
        shadowOf(it).setState(BluetoothAdapter.STATE_ON)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN)
    }

    private fun found(scanner: BleScanner, address: String, rssi: Int) =
        scanner.callback.onScanResult(0, ScanResult(adapter.getRemoteDevice(address), null, rssi, 0L))

    @Test
    fun anEnabledBleInterfaceScansAndAPeerFoundIsConnectedAndGreeted() {
        // The stack's start hands the registry its context; the BLE interface comes from its stored config
        InterfaceRegistry.context = context
        InterfaceRegistry.registerInterfaces(listOf(AndroidBleConfig("BLE").toParcel()))
        val bridge = KotlinBLEBridge.getInstance(context)
        waitUntil { bridge.scanner?.scanning?.value == true }
        // Peers scanning for us find us advertising (before the scanning starts)
        assertEquals(1, shadowOf(adapter.bluetoothLeAdvertiser).advertisementRequestCount)

        found(bridge.scanner!!, "00:11:22:33:44:88", -60)
        val device = adapter.getRemoteDevice("00:11:22:33:44:88")
        waitUntil { shadowOf(device).bluetoothGatts.isNotEmpty() }
        val gatt = shadowOf(device).bluetoothGatts.last()
        val peer = BleTestPeer(gatt)
        shadowOf(gatt).notifyConnection(device.address)
        // Our identity hash opens the handshake (no stack identity here: zeros)
        waitUntil { peer.written.contentEquals(ByteArray(16)) }

        // The peer answers with its own; then the stack's BLE interface carries bytes both ways
        val ble = Transport.interfaces.first { it.name == "BLE" }.iface
        peer.notify(ByteArray(16) { 0x44 })
        waitUntil { ble.online.value }
        peer.notify(byteArrayOf(1, 2, 3))
        waitUntil { ble.rxb.get() == 3L }
        ble.processOutgoing(byteArrayOf(9, 9))
        waitUntil { peer.written.contentEquals(byteArrayOf(9, 9)) }
        shadowOf(gatt).notifyDisconnection(device.address)
        waitUntil { !ble.online.value }
    }

    @Test
    fun threeEmptyScansSlowScanningDownAndANewPeerSpeedsItUp() {
        val scanner = BleScanner(adapter.bluetoothLeScanner)
        // The loop on the main looper, whose clock the test moves
        val scope = CoroutineScope(Dispatchers.Main)
        val looper = shadowOf(Looper.getMainLooper())
        scanner.start(scope, -90)
        looper.idleFor(Duration.ofSeconds(1))
        assertTrue(scanner.scanning.value)
        // Each scan stops by itself after its period
        looper.idleFor(Duration.ofSeconds(10))
        assertFalse(scanner.scanning.value)
        assertTrue(shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isEmpty())

        // Scans end at 10 s, 25 s, 40 s; each pause ends 5 s later. The third empty one goes idle.
        looper.idleFor(Duration.ofSeconds(33))
        assertEquals(scanner.activeInterval, scanner.interval)
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(scanner.idleInterval, scanner.interval)

        // The fourth scan (45 s to 55 s) finds a peer: after its pause the interval is active again
        looper.idleFor(Duration.ofSeconds(4))
        found(scanner, "00:11:22:33:44:99", -70)
        looper.idleFor(Duration.ofSeconds(36))
        assertEquals(scanner.activeInterval, scanner.interval)
        scope.cancel()
    }

    @Test
    fun aPairingScanThatFindsNoRNodeStopsAfterThirtySecondsWithAnError() {
        val app = RuntimeEnvironment.getApplication() as ColumbaApplication
        val wizard = ViewModelProvider(ViewModelStore(), app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory()))[
            RNodeWizardViewModel::class.java]
        val scans = shadowOf(adapter.bluetoothLeScanner)
        val looper = shadowOf(Looper.getMainLooper())
        wizard.startBleDiscovery()
        looper.idleFor(Duration.ofSeconds(29))
        assertEquals(1, scans.scanCallbacks.size)
        looper.idleFor(Duration.ofSeconds(2))
        assertTrue(scans.scanCallbacks.isEmpty())
        assertEquals("No RNode found. Make sure your RNode is in pairing mode.", wizard._uiState.value.errorMessage)
    }

    // The bridge is a process-wide singleton: the next test's application gets its own
    @After
    fun forgetBridge() {
        InterfaceRegistry.shutdownInterfaces()
        KotlinBLEBridge.getInstance(context).scanner?.stop()
        KotlinBLEBridge::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
