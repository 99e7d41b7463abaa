/*
 * Drives KotlinBLEBridge against Robolectric's Bluetooth shadows with one BLEInterface, in both
 * roles. It first acts as central, connecting to a peer's GATT, and then as peripheral, receiving
 * writes on its own GATT server. In each role the first 16 bytes exchanged are the identity,
 * recorded as hex in addressToIdentity, and only later bytes count toward rxb. getInstance returns
 * a singleton, so the @After method clears its static field.
 */
package network.columba.app.rns.host.ble.bridge

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import network.reticulum.android.ble.BleTestPeer
import network.reticulum.android.ble.waitUntil
import network.reticulum.android.ble.whileLooping
import network.reticulum.interfaces.ble.BLEInterface
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BleUuids

@RunWith(RobolectricTestRunner::class)
class KotlinBLEBridgeTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val peerAddress = "00:11:22:33:44:66"
    private val centralAddress = "00:11:22:33:44:77"

    @Test
    fun aPeerLinkCarriesTheStacksFramesBothWays() {
        // Permissions and adapter state are set before attach and connect, which use the adapter.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        val iface = BLEInterface("BLE")
        val ownIdentity = ByteArray(16) { it.toByte() }
        val bridge = KotlinBLEBridge.getInstance(context)
        bridge.attach(iface, ownIdentity)

        whileLooping { bridge.connect(peerAddress) }
        // The last GATT registered on the peer device is the one that connect just opened.
        val gatt = shadowOf(adapter.getRemoteDevice(peerAddress)).bluetoothGatts.last()
        val peer = BleTestPeer(gatt)
        shadowOf(gatt).notifyConnection(peerAddress)
        // As central we open the handshake with our identity, the peer answers with its own
        waitUntil { peer.written.contentEquals(ownIdentity) }
        val peerIdentity = ByteArray(16) { (0xa0 + it).toByte() }
        peer.notify(peerIdentity)
        waitUntil { iface.online.value }
        // The identity is stored as two lowercase hex digits per byte, so the bytes 0xa0, 0xa1 and
        // so on give "a0a1…".
        assertEquals(peerIdentity.joinToString("") { "%02x".format(it) }, bridge.addressToIdentity[peerAddress])

        peer.notify(byteArrayOf(1, 2, 3, 4, 5))
        // rxb reaches 5, the length of this frame alone, so the 16 identity bytes are not counted.
        waitUntil { iface.rxb.get() == 5L }
        iface.processOutgoing(byteArrayOf(7, 7, 7))
        waitUntil { peer.written.contentEquals(byteArrayOf(7, 7, 7)) }

        shadowOf(gatt).notifyDisconnection(peerAddress)
        waitUntil { !iface.online.value }
        // After the disconnect, the peer still holds the last frame written to it.
        assertArrayEquals(byteArrayOf(7, 7, 7), peer.written)

        // As peripheral: a central writes its identity, then frames, to our RX characteristic
        waitUntil { bridge.gattServer?.isReady() == true }
        // Two levels: the bridge's server wrapper and the platform GATT server inside it.
        val server = bridge.gattServer!!.gattServer!!
        val rx = server.getService(BleUuids.SERVICE).getCharacteristic(BleUuids.RX_CHARACTERISTIC_UUID)
        val central = adapter.getRemoteDevice(centralAddress)
        shadowOf(server).notifyConnection(central)
        // Write request number 1 with responseNeeded true at offset 0, carrying the central's
        // 16-byte identity.
        shadowOf(server).notifyOnCharacteristicWriteRequest(central, 1, rx, false, true, 0, ByteArray(16) { 0x33 })
        waitUntil { iface.online.value }
        // Sixteen 0x33 bytes give the hex string "33" repeated 16 times.
        assertEquals("33".repeat(16), bridge.addressToIdentity[centralAddress])
        shadowOf(server).notifyOnCharacteristicWriteRequest(central, 2, rx, false, true, 0, byteArrayOf(1, 2))
        // 7 is the 5 bytes from the central link plus these 2, because rxb is not reset across the
        // disconnect.
        waitUntil { iface.rxb.get() == 7L }
    }

    // The bridge is a process-wide singleton: the next test's application gets its own
    @After
    fun forgetBridge() {
        // Reflection sets the private static instance field to null; renaming that field makes
        // getDeclaredField throw.
        KotlinBLEBridge::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
