/*
 * Drives a real RNode interface against a simulated Bluetooth stack. Robolectric shadows provide
 * an adapter that is switched on, a bonded device and the GATT client that the interface opens.
 * The test acts as the radio: it offers the UART service, fires connection and notification
 * callbacks, and reads back what the interface writes. Each step waits with waitUntil for the
 * stack's side to catch up, so the asserts follow the order connect, receive, send, disconnect.
 */
package network.columba.app.rns.host.rnode

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import network.reticulum.android.ble.waitUntil
import network.reticulum.transport.Transport
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BleConnection
import unnamed.InterfaceRegistry
import unnamed.RNodeConfig

/**
 * In the running stack: an RNode interface over Bluetooth LE reaches the bonded radio through
 * its Nordic UART service; KISS frames cross both ways, and the interface is offline once the radio drops.
 */
@RunWith(RobolectricTestRunner::class)
class RNodeBleLinkTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * InterfaceRegistry is reached through its type name, so interfaces it started would outlive
     * this test unless they are shut down here.
     */
    @After fun stop() = InterfaceRegistry.shutdownInterfaces()

    @Test fun theStacksFramesCrossTheRadiosUartService() {
        // The connect permission is granted before any interface is registered, so the interface's
        // Bluetooth calls already run with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        val device = adapter.getRemoteDevice("00:11:22:33:44:99")
        // The name must match the config's targetDeviceName exactly, since that name is how the
        // interface picks the bonded device.
        shadowOf(device).setName("RNode A1B2")
        shadowOf(adapter).setBondedDevices(setOf(device))

        InterfaceRegistry.context = context
        InterfaceRegistry.registerInterfaces(listOf(RNodeConfig("LoRa", connectionMode = "ble", targetDeviceName = "RNode A1B2").toParcel()))
        // Polls until the interface has opened a GATT client to the device; last() takes the
        // newest if there are several.
        waitUntil { shadowOf(device).bluetoothGatts.isNotEmpty() }
        val gatt = shadowOf(device).bluetoothGatts.last()
        // The characteristics use the UUIDs that BleConnection looks for: rx is written to, tx
        // notifies, and tx carries the CCCD descriptor so notifications can be switched on.
        val rx = BluetoothGattCharacteristic(BleConnection.rxUuid, BluetoothGattCharacteristic.PROPERTY_WRITE, 0)
        val tx = BluetoothGattCharacteristic(BleConnection.txUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        tx.addDescriptor(BluetoothGattDescriptor(BleConnection.cccdUuid, BluetoothGattDescriptor.PERMISSION_WRITE))
        shadowOf(gatt).addDiscoverableService(BluetoothGattService(BleConnection.serviceUuid, 0).apply {
            addCharacteristic(rx)
            addCharacteristic(tx)
        })
        // Reporting the connection lets the interface go on to service discovery, which finds the
        // service added above.
        shadowOf(gatt).notifyConnection(device.address)
        // The lookup runs on every call, because the entry may not exist yet and returns null
        // until it does.
        fun lora() = Transport.interfaces.firstOrNull { it.name == "LoRa" }
        waitUntil { lora()?.online == true }

        // The radio hands on a frame it heard: a KISS data frame, with an escaped FEND in it
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, tx, byteArrayOf(0xC0.toByte(), 0, 1, 0xDB.toByte(), 0xDC.toByte(), 2, 0xC0.toByte()))
        // KISS decoding drops both FENDs and the command byte 0, and turns the escape pair DB DC
        // back into C0, which leaves the payload 1, 0xC0, 2: three bytes.
        waitUntil { lora()!!.iface.rxb.get() == 3L }
        lora()!!.iface.processOutgoing(byteArrayOf(7, 8, 9))
        // Outgoing bytes 7, 8, 9 need no escaping, so the frame is FEND, command 0, the payload,
        // FEND.
        waitUntil { shadowOf(gatt).latestWrittenBytes.contentEquals(byteArrayOf(0xC0.toByte(), 0, 7, 8, 9, 0xC0.toByte())) }

        shadowOf(gatt).notifyDisconnection(device.address)
        // The check is "not true" rather than "false", so it also passes if the interface has been
        // removed from the list.
        waitUntil { lora()?.online != true }
    }
}
