package network.columba.app.rns.host.ble.bridge

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import network.reticulum.android.ble.BleTestPeer
import network.reticulum.android.ble.waitUntil
import network.reticulum.android.ble.whileLooping
import network.reticulum.interfaces.ble.BLEInterface
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KotlinBLEBridgeTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val peerAddress = "00:11:22:33:44:66"

    @Test
    fun aPeerLinkCarriesTheStacksFramesBothWays() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        val iface = BLEInterface("BLE")
        val ownIdentity = ByteArray(16) { it.toByte() }
        val bridge = KotlinBLEBridge.getInstance(context)
        bridge.attach(iface, ownIdentity)

        whileLooping { bridge.connect(peerAddress) }
        val gatt = shadowOf(adapter.getRemoteDevice(peerAddress)).bluetoothGatts.last()
        val peer = BleTestPeer(gatt)
        shadowOf(gatt).notifyConnection(peerAddress)
        // As central we open the handshake with our identity, the peer answers with its own
        waitUntil { peer.written.contentEquals(ownIdentity) }
        val peerIdentity = ByteArray(16) { (0xa0 + it).toByte() }
        peer.notify(peerIdentity)
        waitUntil { iface.online.value }
        assertEquals(peerIdentity.joinToString("") { "%02x".format(it) }, bridge.addressToIdentity[peerAddress])

        peer.notify(byteArrayOf(1, 2, 3, 4, 5))
        waitUntil { iface.rxb.get() == 5L }
        iface.processOutgoing(byteArrayOf(7, 7, 7))
        waitUntil { peer.written.contentEquals(byteArrayOf(7, 7, 7)) }

        shadowOf(gatt).notifyDisconnection(peerAddress)
        waitUntil { !iface.online.value }
        assertArrayEquals(byteArrayOf(7, 7, 7), peer.written)
    }
}
