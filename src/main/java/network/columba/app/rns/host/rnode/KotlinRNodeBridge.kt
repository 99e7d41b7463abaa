package network.columba.app.rns.host.rnode

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.util.Log
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import network.reticulum.interfaces.rnode.RNodeInterface
import network.reticulum.interfaces.rnode.RadioLink
import unnamed.BleConnection
import unnamed.RNodeBleWriter
import unnamed.DispatchCallable

/**
 * Link to an RNode over Bluetooth LE: the bonded radio of that name (or address) is connected,
 * its Nordic UART service carries the interface's bytes, written in MTU-sized chunks.
 */
class KotlinRNodeBridge(val context: Context? = null) : RadioLink {
    /** The negotiated ATT MTU; 23 until a larger one is agreed. */
    @Volatile var bleMtu: Int = 23

    /** The radio's Bluetooth name (as paired in the wizard) or address. */
    var deviceName: String = ""

    @Suppress("UNCHECKED_CAST")
    private val bluetoothManager: BluetoothManager? by lazy(DispatchCallable(8, this) as () -> BluetoothManager?)

    @Volatile private var gatt: BluetoothGatt? = null
    @Volatile private var rx: BluetoothGattCharacteristic? = null
    private var iface: RNodeInterface? = null
    private var linkUp = CountDownLatch(1)

    // One write at a time, in order: a frame's chunks must not mix with the next frame's.
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    private val writes = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))

    @SuppressLint("MissingPermission")
    override fun open(iface: RNodeInterface): Boolean {
        val adapter = bluetoothManager?.adapter ?: return false
        val device = adapter.bondedDevices.orEmpty().firstOrNull { it.name == deviceName || it.address == deviceName }
        if (device == null) {
            Log.w(TAG, "No bonded RNode named $deviceName")
            return false
        }
        this.iface = iface
        linkUp = CountDownLatch(1)
        gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
        return linkUp.await(CONNECT_TIMEOUT_S, TimeUnit.SECONDS) && rx != null
    }

    override fun write(bytes: ByteArray) {
        val g = gatt ?: return
        val characteristic = rx ?: return
        writes.launch { RNodeBleWriter(this@KotlinRNodeBridge, bytes, characteristic, g).write() }
    }

    @SuppressLint("MissingPermission")
    override fun close() {
        writes.coroutineContext.cancelChildren()
        gatt?.disconnect()
        gatt?.close()
        gatt = null
        rx = null
    }

    @SuppressLint("MissingPermission")
    private val callback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // A larger MTU first, so writes need fewer chunks; the services are looked up after
                if (!g.requestMtu(REQUESTED_MTU)) g.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                rx = null
                linkUp.countDown()
                iface?.linkLost()
            }
        }

        override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) bleMtu = mtu
            g.discoverServices()
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            val service = g.getService(BleConnection.serviceUuid)
            val tx = service?.getCharacteristic(BleConnection.txUuid)
            if (tx != null) {
                g.setCharacteristicNotification(tx, true)
                tx.getDescriptor(BleConnection.cccdUuid)?.let {
                    g.writeDescriptor(it, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                }
                rx = service.getCharacteristic(BleConnection.rxUuid)
            }
            linkUp.countDown()
        }

        override fun onCharacteristicChanged(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            if (characteristic.uuid == BleConnection.txUuid) iface?.received(value)
        }
    }

    companion object {
        private const val TAG = "Columba:RNodeBridge"
        private const val REQUESTED_MTU = 512
        private const val CONNECT_TIMEOUT_S = 10L

        /** The Bluetooth manager the link scans and connects with (DispatchCallable 8); null without a context. */
        @JvmStatic
        fun lazyInit(bridge: KotlinRNodeBridge): BluetoothManager? =
            bridge.context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
    }
}
