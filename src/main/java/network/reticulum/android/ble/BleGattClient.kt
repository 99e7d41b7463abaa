/*
 * Manages the client side of BLE GATT links to peers. It opens a GATT for each address, keeps
 * per-link state in a map, and reports MTU changes, connection failures, received bytes and
 * disconnects on shared flows. Every platform callback in GattCallback is moved off its calling
 * thread by launching a coroutine in one IO scope. Request/response operations (service discovery,
 * MTU, RSSI, descriptor writes) store a CompletableDeferred before calling the platform, and the
 * matching callback completes it. A link is usable in order: connect stores a ConnectionData, then
 * setupConnection discovers services, finds RX and TX, enables TX notifications and negotiates
 * MTU, and only then does sendData find an RX characteristic to write.
 */
package network.reticulum.android.ble

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import network.reticulum.interfaces.ble.BLEConstants

/**
 * Client-side role for BLE interface.
 * Connects GATT and writes data to the RX characteristic.
 */
@SuppressLint("MissingPermission")
class BleGattClient(private val context: Context) {
    
    companion object {
        private const val TAG = "BleGattClient"
    }
    
    /**
     * Link state keyed by the address string given to connect. Entries are added once connectGatt
     * returns a GATT and are removed by disconnect; every write to the map in this class happens
     * under connectionsMutex.
     */
    internal val connections = mutableMapOf<String, ConnectionData>()
    
    /**
     * Characteristics stay null until setupConnection finds the mesh service. mtu starts at 23 and
     * becomes the payload size (negotiated MTU minus 3) when onMtuChanged succeeds.
     */
    data class ConnectionData(
        var gatt: BluetoothGatt,
        var txCharacteristic: BluetoothGattCharacteristic? = null,
        var rxCharacteristic: BluetoothGattCharacteristic? = null,
        var mtu: Int = 23,  // Default BLE MTU
        var isConnected: Boolean = false,
        var discoveredServices: Boolean = false,
        var connectionJob: Job? = null
    )
    
    internal val connectionsMutex = Mutex()

    // Scope for work started from GATT callbacks
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // SharedFlow for MTU change notifications (address, mtu)
    private val _mtuChanged = kotlinx.coroutines.flow.MutableSharedFlow<Pair<String, Int>>(extraBufferCapacity = 16)
    /**
     * Values are payload sizes; for example, a granted ATT MTU of 517 is emitted as 514.
     */
    val mtuChanged: kotlinx.coroutines.flow.SharedFlow<Pair<String, Int>> = _mtuChanged
    
    // SharedFlow for connection failures (address, errorMessage)
    private val _connectionFailed = kotlinx.coroutines.flow.MutableSharedFlow<Pair<String, String>>(extraBufferCapacity = 16)
    /**
     * Emitted by handleError133 when a delayed retry's connect returns a failure; tryEmit never
     * suspends, so an event that finds the 16-slot buffer full is dropped.
     */
    val connectionFailed: kotlinx.coroutines.flow.SharedFlow<Pair<String, String>> = _connectionFailed

    // Bytes notified on the TX characteristic (address, data); buffered so tryEmit can deliver
    internal val _dataReceived = kotlinx.coroutines.flow.MutableSharedFlow<Pair<String, ByteArray>>(extraBufferCapacity = 64)
    val dataReceived: kotlinx.coroutines.flow.SharedFlow<Pair<String, ByteArray>> = _dataReceived

    // Addresses whose link went down
    internal val _disconnected = kotlinx.coroutines.flow.MutableSharedFlow<String>(extraBufferCapacity = 16)
    val disconnected: kotlinx.coroutines.flow.SharedFlow<String> = _disconnected
    
    // Pending operation results
    private var pendingMtuDeferred: CompletableDeferred<Int>? = null
    /**
     * Each slot holds one outstanding request and is not keyed by address. A new request
     * overwrites the slot, and the callback completes whatever deferred is stored when it runs, so
     * at most one request of each kind can be in flight across all links.
     */
    private var pendingRssiDeferred: CompletableDeferred<Int>? = null
    private var pendingServiceDiscovery: CompletableDeferred<Boolean>? = null
    internal var pendingReadDeferred: CompletableDeferred<ByteArray>? = null
    internal var pendingWriteDeferred: CompletableDeferred<Int>? = null
    internal var pendingDescriptorWriteDeferred: CompletableDeferred<Int>? = null

    // GATT client callback for one address
    inner class GattCallback(
        internal val address: String,
        internal val retryCount: Int = 0
    ) : BluetoothGattCallback() {

        /**
         * The launched ConnectionStateChange block is given this callback, which carries the
         * address and the retryCount of the attempt that created it.
         */
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            scope.launch(block = ConnectionStateChange(status, newState, this, this@BleGattClient, gatt))
        }

        /**
         * The API 33 form receives the notified bytes as a parameter; the deprecated overload
         * below serves older platforms, where the bytes are taken from the characteristic itself.
         */
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            scope.launch(block = CharacteristicChangedDeliver(characteristic, this@BleGattClient, this, value))
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            scope.launch(block = CharacteristicChangedFromCharacteristic(characteristic, this@BleGattClient, this))
        }

        /**
         * As with notifications, the newer overload passes the read value directly, and the
         * deprecated one leaves it on the characteristic.
         */
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
            scope.launch(block = CharacteristicReadFromCallback(status, this@BleGattClient, value))
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            scope.launch(block = CharacteristicReadFromCharacteristic(status, characteristic, this@BleGattClient))
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            // Only the status is passed on; the characteristic and gatt are not used.
            scope.launch(block = CharacteristicWriteComplete(this@BleGattClient, status))
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: android.bluetooth.BluetoothGattDescriptor, status: Int) {
            scope.launch(block = DescriptorWriteComplete(this@BleGattClient, status))
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            scope.launch {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Usable payload excludes the 3-byte ATT header
                    val payloadMtu = mtu - 3
                    // An address with no entry, for example one already removed by disconnect, is
                    // skipped by the safe call, but the flow still emits.
                    connectionsMutex.withLock {
                        connections[address]?.mtu = payloadMtu
                    }
                    _mtuChanged.tryEmit(address to payloadMtu)
                }
                // The waiter is released even when status is a failure, and it receives the raw
                // ATT MTU rather than the payload size; setupConnection ignores the value.
                pendingMtuDeferred?.complete(mtu)
            }
        }

        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
            scope.launch {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    pendingRssiDeferred?.complete(rssi)
                } else {
                    // This makes the await in readRemoteRssi throw instead of returning a number.
                    pendingRssiDeferred?.completeExceptionally(
                        IllegalStateException("readRemoteRssi failed: status=$status")
                    )
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            scope.launch {
                // A non-success status completes with false, which makes setupConnection return
                // false.
                pendingServiceDiscovery?.complete(status == BluetoothGatt.GATT_SUCCESS)
            }
        }
    }
    
    /**
     * Connect to a specific device address by resolving the BluetoothDevice.
     */
    suspend fun connect(address: String): Result<Unit> {
        // Starting at 0 means the first 133 failure retries with retryCount 1.
        return connect(address, retryCount = 0)
    }

    /**
     * Connect implementation; retryCount counts retries after GATT error 133.
     */
    suspend fun connect(address: String, retryCount: Int): Result<Unit> {
        // getRemoteDevice throws IllegalArgumentException for a malformed address string, and that
        // exception is returned as a failure instead of being thrown.
        val device: BluetoothDevice = try {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val adapter = bluetoothManager.adapter
            if (adapter == null) {
                return Result.failure(IllegalStateException("Bluetooth adapter unavailable"))
            }
            adapter.getRemoteDevice(address)
        } catch (e: IllegalArgumentException) {
            return Result.failure(e)
        }

        // With autoConnect false this makes a direct attempt. The call only starts connecting, so
        // success here means a GATT object exists, not that the link is up.
        val gatt = withContext(Dispatchers.Main) {
            device.connectGatt(context, false, GattCallback(address, retryCount), BluetoothDevice.TRANSPORT_LE)
        } ?: return Result.failure(IllegalStateException("connectGatt returned null"))

        connectionsMutex.withLock {
            // Replaces any earlier entry for the address, including one from a previous attempt;
            // retries from handleError133 arrive here too.
            connections[address] = ConnectionData(gatt = gatt)
        }
        return Result.success(Unit)
    }
    
    /**
     * Connect to a peer using a resolved BluetoothDevice object.
     * 
     * @param device The resolved BluetoothDevice from a fresh scan
     */
    suspend fun connect(device: BluetoothDevice): Result<Unit> {
        val address = device.address
        
        var created: BluetoothGatt? = null
        // connectGatt is called on the caller's dispatcher here. The continuation is resumed
        // inside the block, so suspendCoroutine returns at once.
        val result = suspendCoroutine<Result<Unit>> { continuation ->
            val callback = GattCallback(address)
            val gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)

            if (gatt == null) {
                continuation.resume(Result.failure(IllegalStateException("connectGatt returned null")))
                return@suspendCoroutine
            }

            // Stored like connect(address) does, so sendData and the callbacks find the link
            created = gatt
            continuation.resume(Result.success(Unit))
        }
        // The map is updated after suspendCoroutine because withLock suspends and cannot run in
        // its non-suspending block.
        created?.let { gatt ->
            connectionsMutex.withLock {
                connections[address] = ConnectionData(gatt = gatt)
            }
        }
        return result
    }

    /**
     * Discover services and request the largest MTU on a connected GATT.
     */
    internal suspend fun setupConnection(address: String, gatt: BluetoothGatt): Boolean {
        // The deferred is stored before discoverServices so that a fast callback finds it.
        val serviceDiscovery = CompletableDeferred<Boolean>()
        pendingServiceDiscovery = serviceDiscovery
        val discoveryStarted = withContext(Dispatchers.Main) {
            if (!hasConnectPermission()) {
                throw SecurityException("Missing BLUETOOTH_CONNECT permission")
            }
            gatt.discoverServices()
        }
        // A false return from discoverServices means no callback will arrive, so awaiting is
        // skipped; both that case and a failed discovery return false.
        if (!discoveryStarted || !serviceDiscovery.await()) {
            return false
        }
        // The peer's mesh service holds RX (written to) and TX (notified on)
        val service = gatt.getService(BLEConstants.SERVICE_UUID)
        // A peer lacking the service or a characteristic leaves the fields null. Setup still
        // continues, and sendData then fails with "RX characteristic not discovered".
        val txChar = service?.getCharacteristic(BLEConstants.TX_CHAR_UUID)
        connectionsMutex.withLock {
            connections[address]?.discoveredServices = true
            connections[address]?.rxCharacteristic = service?.getCharacteristic(BLEConstants.RX_CHAR_UUID)
            connections[address]?.txCharacteristic = txChar
        }
        // Notifications on TX must be switched on at the peer through its CCCD
        val cccd = txChar?.getDescriptor(BLEConstants.CCCD_UUID)
        // Without a CCCD, notifications are not enabled and setup moves straight on to the MTU
        // request.
        if (cccd != null) {
            val descriptorWrite = CompletableDeferred<Int>()
            pendingDescriptorWriteDeferred = descriptorWrite
            val written = withContext(Dispatchers.Main) {
                // The local flag routes notifications to onCharacteristicChanged; the descriptor
                // write asks the peer to send them.
                gatt.setCharacteristicNotification(txChar, true)
                writeDescriptorCompat(gatt, cccd, android.bluetooth.BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            }
            // Await only a write that was queued, since a rejected write produces no
            // onDescriptorWrite; the status it completes with is not checked.
            if (written) {
                descriptorWrite.await()
            }
        }

        val mtuResult = CompletableDeferred<Int>()
        pendingMtuDeferred = mtuResult
        val mtuRequested = withContext(Dispatchers.Main) {
            if (!hasConnectPermission()) {
                throw SecurityException("Missing BLUETOOTH_CONNECT permission")
            }
            // 517 is the largest ATT MTU the platform can request. The peer may grant less, and
            // onMtuChanged records whatever value is settled on.
            gatt.requestMtu(517)
        }
        if (mtuRequested) {
            mtuResult.await()
        }
        // True means services were discovered, even if notifications or the MTU request could not
        // be set up.
        return true
    }

    /**
     * Close the GATT that failed with status 133 and retry the connection after a backoff.
     */
    internal suspend fun handleError133(
        gatt: BluetoothGatt,
        address: String,
        retryCount: Int,
        backoffMs: Long
    ) {
        // A failure to close is only logged, so the retry below is still scheduled.
        withContext(Dispatchers.Main) {
            try {
                gatt.close()
            } catch (e: Exception) {
                Log.e(TAG, "Error closing gatt after 133 for $address", e)
            }
        }

        // For example, the first failure (retryCount 0) retries as 1. This method applies no upper
        // bound.
        val nextRetry = retryCount + 1
        // The retry runs in scope, so this method returns without waiting for the backoff; connect
        // creates a new GattCallback that carries nextRetry.
        scope.launch {
            delay(backoffMs)
            val result = connect(address, nextRetry)
            if (result.isFailure) {
                _connectionFailed.tryEmit(
                    address to "GATT 133: retry $nextRetry failed: ${result.exceptionOrNull()?.message}"
                )
            }
        }
    }
    
    /**
     * Disconnect from device.
     */
    suspend fun disconnect(address: String) {
        // Both calls are made so the GATT is released, and the entry is removed in the same locked
        // block; an unknown address is a no-op.
        connectionsMutex.withLock {
            connections[address]?.gatt?.disconnect()
            connections[address]?.gatt?.close()
            connections.remove(address)
        }
    }
    
    fun closeTimedOutConnection(address: String) {
        // Closes the GATT but leaves its entry in connections. It runs on the caller's thread
        // without taking the mutex, and platform exceptions are logged, not thrown.
        connections[address]?.gatt?.let { gatt ->
            try {
                gatt.disconnect()
                gatt.close()
            } catch (e: Exception) {
                Log.e(TAG, "Error closing timed-out connection", e)
            }
        }
    }

    /**
     * Send data to connected device via RX characteristic.
     */
    suspend fun sendData(address: String, data: ByteArray): Result<Unit> {
        // Success means the write was handed to the platform: the write call's own result is not
        // checked, no write callback is awaited, and data is not split to the link's mtu.
        val conn = connections[address] ?: return Result.failure(
            Exception("No connection to $address")
        )
        
        val rxChar = conn.rxCharacteristic ?: return Result.failure(
            Exception("RX characteristic not discovered")
        )
        
        withContext(Dispatchers.Main) {
            if (!hasConnectPermission()) {
                throw SecurityException("Missing BLUETOOTH_CONNECT permission")
            }
            writeCharacteristicCompat(conn.gatt, rxChar, data)
        }
        
        return Result.success(Unit)
    }
    
    /**
     * Request a read of the characteristic.
     */
    suspend fun readCharacteristic(
        address: String,
        characteristic: BluetoothGattCharacteristic
    ): Boolean {
        // Returns whether the read was queued; the bytes arrive later through
        // onCharacteristicRead.
        val conn = connections[address] ?: return false

        return withContext(Dispatchers.Main) {
            if (!hasConnectPermission()) {
                throw SecurityException("Missing BLUETOOTH_CONNECT permission")
            }
            conn.gatt.readCharacteristic(characteristic)
        }
    }
    
    /**
     * Read RSSI for connected device.
     */
    private suspend fun readRemoteRssi(address: String): Int? {
        // Returns null for an unknown address or a request that was not queued; otherwise it
        // suspends until onReadRemoteRssi completes the slot.
        val conn = connections[address] ?: return null
        
        val rssiResult = CompletableDeferred<Int>()
        pendingRssiDeferred = rssiResult
        val started = withContext(Dispatchers.Main) {
            if (!hasConnectPermission()) {
                throw SecurityException("Missing BLUETOOTH_CONNECT permission")
            }
            conn.gatt.readRemoteRssi()
        }
        if (!started) {
            return null
        }
        return rssiResult.await()
    }

    internal fun hasConnectPermission(): Boolean {
        // BLUETOOTH_CONNECT is a runtime permission only from Android 12 on
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
    }

    @Suppress("DEPRECATION")
    private fun writeDescriptorCompat(gatt: BluetoothGatt, descriptor: android.bluetooth.BluetoothGattDescriptor, value: ByteArray): Boolean {
        // On API 33 and above, writeDescriptor returns a status code, which is compared with
        // GATT_SUCCESS. Older versions set the value on the descriptor and return a boolean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return gatt.writeDescriptor(descriptor, value) == BluetoothGatt.GATT_SUCCESS
        }
        descriptor.value = value
        return gatt.writeDescriptor(descriptor)
    }

    /**
     * Write a characteristic with the API matching the platform version.
     */
    @Suppress("DEPRECATION")
    private fun writeCharacteristicCompat(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        data: ByteArray
    ) {
        // Write-without-response is chosen whenever the characteristic allows it; for example,
        // properties with both WRITE and WRITE_NO_RESPONSE get WRITE_TYPE_NO_RESPONSE.
        val writeType = if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE != 0) {
            BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        } else {
            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        }

        // The older path sets writeType and value on the characteristic object itself before
        // writing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gatt.writeCharacteristic(characteristic, data, writeType)
        } else {
            characteristic.writeType = writeType
            characteristic.value = data
            gatt.writeCharacteristic(characteristic)
        }
    }
}
