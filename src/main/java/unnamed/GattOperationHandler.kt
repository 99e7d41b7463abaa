package unnamed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.util.Log
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import network.reticulum.interfaces.ble.BLEConstants

/**
 * Server (peripheral) role of the BLE link: serves the mesh service, takes frames that centrals
 * write to RX and notifies frames to them on TX.
 */
@SuppressLint("MissingPermission")
class GattOperationHandler(
    private val context: Context,
    private val scope: CoroutineScope,
) {
    var gattServer: BluetoothGattServer? = null
    private var serviceAdded = false
    private var txCharacteristic: BluetoothGattCharacteristic? = null

    // Centrals connected to us, with the payload size each can take
    val connectedCentrals = mutableMapOf<String, BluetoothDevice>()
    val connectedCentralsMutex = Mutex()
    val centralMtus = mutableMapOf<String, Int>()
    val centralMtusMutex = Mutex()

    // Centrals the bridge has been given, with the MTU it was given
    val trackedConnections = mutableMapOf<String, Int>()
    val trackedConnectionsMutex = Mutex()

    // Centrals that switched our TX notifications on
    val notifyingCentrals = mutableSetOf<String>()
    val notifyingCentralsMutex = Mutex()

    // Notifications waiting for onNotificationSent
    val operations = OperationRegistry()

    var onCentralConnected: ((String, Int) -> Unit)? = null
    var onCentralDisconnected: ((String) -> Unit)? = null
    var onDataReceived: ((String, ByteArray) -> Unit)? = null

    fun isReady(): Boolean = gattServer != null && serviceAdded

    private val callback = object : BluetoothGattServerCallback() {
        override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // 23 until the central asks for more (MultiTaskCoroutine 0)
                scope.launch { MultiTaskCoroutine(this@GattOperationHandler, device, 23, 0).invoke(this) }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                scope.launch { removeCentral(device.address) }
            }
        }

        override fun onMtuChanged(device: BluetoothDevice, mtu: Int) {
            scope.launch {
                // Payload size: the ATT MTU less its 3-byte header
                centralMtusMutex.withLock { centralMtus[device.address] = mtu - 3 }
            }
        }

        override fun onCharacteristicWriteRequest(
            device: BluetoothDevice, requestId: Int, characteristic: BluetoothGattCharacteristic,
            preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray,
        ) {
            scope.launch { characteristicWriteCoroutine(characteristic, value, device, responseNeeded, requestId, offset) }
        }

        override fun onDescriptorWriteRequest(
            device: BluetoothDevice, requestId: Int, descriptor: BluetoothGattDescriptor,
            preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray,
        ) {
            scope.launch { GattDescriptorWriteTask(this@GattOperationHandler, descriptor, value, device, responseNeeded, requestId, offset)() }
        }

        override fun onNotificationSent(device: BluetoothDevice, status: Int) {
            scope.launch {
                val entry = operations.lock.withLock { operations.pending.remove(device.address) }
                entry?.continuation?.resume(status == BluetoothGatt.GATT_SUCCESS)
                operations.signal.tryEmit(Unit)
            }
        }
    }

    /**
     * Opens the GATT server with the mesh service: RX for centrals to write, TX to notify them.
     */
    fun open(): Boolean {
        if (gattServer != null) return true
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager? ?: return false
        val server = manager.openGattServer(context, callback) ?: return false
        val service = BluetoothGattService(BleUuids.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(
            BluetoothGattCharacteristic(
                BleUuids.RX_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE,
            ),
        )
        val tx = BluetoothGattCharacteristic(
            BLEConstants.TX_CHAR_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ,
        )
        tx.addDescriptor(
            BluetoothGattDescriptor(
                BLEConstants.CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE,
            ),
        )
        service.addCharacteristic(tx)
        gattServer = server
        txCharacteristic = tx
        serviceAdded = server.addService(service)
        return serviceAdded
    }

    fun close() {
        gattServer?.close()
        gattServer = null
        serviceAdded = false
    }

    /**
     * A central connected: track it with its payload MTU and hand it to the bridge.
     */
    suspend fun connect(device: BluetoothDevice, mtu: Int) {
        connectedCentralsMutex.withLock { connectedCentrals[device.address] = device }
        centralMtusMutex.withLock { centralMtus[device.address] = mtu }
        trackedConnectionsMutex.withLock { trackedConnections[device.address] = mtu }
        onCentralConnected?.invoke(device.address, mtu)
    }

    /**
     * Connects the server side to a device, up to maxRetries times, then tracks it as a central.
     */
    suspend fun connectDevice(device: BluetoothDevice, maxRetries: Int, mtu: Int): Boolean {
        for (attempt in 1..maxRetries) {
            if (gattServer?.connect(device, false) == true) {
                connect(device, mtu)
                return true
            }
            delay(500L * attempt)
        }
        return false
    }

    /**
     * The peer at this address is connected to us as central: completes that link as ours, with
     * its identity known. False when no such central is connected.
     */
    suspend fun connectPeripheral(address: String, identity: String): Boolean {
        connectedCentralsMutex.withLock { connectedCentrals[address] } ?: return false
        Log.d("BLE:K:Server", "Peripheral link to $address for identity $identity")
        handleMissingConnection(address)
        return true
    }

    /**
     * Data came from a central the bridge was never given: track it with the MTU known for it.
     */
    suspend fun handleMissingConnection(address: String) {
        val mtu = centralMtusMutex.withLock { centralMtus[address] } ?: 23
        trackedConnectionsMutex.withLock { trackedConnections[address] = mtu }
    }

    private suspend fun removeCentral(address: String) {
        connectedCentralsMutex.withLock { connectedCentrals.remove(address) }
        centralMtusMutex.withLock { centralMtus.remove(address) }
        trackedConnectionsMutex.withLock { trackedConnections.remove(address) }
        notifyingCentralsMutex.withLock { notifyingCentrals.remove(address) }
        onCentralDisconnected?.invoke(address)
    }

    /**
     * Notifies a frame to a central on TX and waits for onNotificationSent (5 s at most).
     */
    @Suppress("DEPRECATION")
    suspend fun notifyCentral(address: String, data: ByteArray): Boolean {
        val device = connectedCentralsMutex.withLock { connectedCentrals[address] } ?: return false
        val tx = txCharacteristic ?: return false
        val server = gattServer ?: return false
        if (notifyingCentralsMutex.withLock { address !in notifyingCentrals }) return false
        // One notification per central at a time: wait until its slot is free
        while (operations.lock.withLock { address in operations.pending }) {
            withTimeoutOrNull(100) { operations.signal.first() }
        }
        var timeout: Job? = null
        try {
            return suspendCancellableCoroutine { continuation ->
                scope.launch {
                    operations.lock.withLock { operations.pending[address] = OperationRegistry.PendingOperation(continuation) }
                    timeout = scope.launch { OperationTimeoutTask(operations, address, "notify $address")() }
                    val started = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        server.notifyCharacteristicChanged(device, tx, false, data) == BluetoothGatt.GATT_SUCCESS
                    } else {
                        tx.value = data
                        server.notifyCharacteristicChanged(device, tx, false)
                    }
                    if (!started) {
                        operations.lock.withLock { operations.pending.remove(address) }?.continuation?.resume(false)
                    }
                }
            }
        } finally {
            // Keyed by address: a finished notification's timeout must not end the next one
            timeout?.cancel()
        }
    }
}
