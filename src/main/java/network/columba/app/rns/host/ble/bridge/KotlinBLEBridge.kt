package network.columba.app.rns.host.ble.bridge

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import network.reticulum.android.ble.BleGattClient
import network.reticulum.interfaces.ble.BLEInterface
import network.reticulum.interfaces.ble.BleOperationQueue
import unnamed.BleBridgeCommand
import unnamed.BleScanner
import unnamed.ConnectRequest
import unnamed.GattOperationHandler
import unnamed.bridgeIdentityReceived
import unnamed.connectDeviceCoroutine
import unnamed.DispatchCallable

/**
 * The stack's BLE interface on Android, in both roles: as central through [gattClient], as
 * peripheral through [gattServer] and [advertiser]. Each link starts with an identity handshake:
 * the central writes its identity hash, the peripheral answers with its own.
 */
@SuppressLint("MissingPermission")
class KotlinBLEBridge private constructor(private val context: Context) {
    private val Tag = "BLE:K:Bridge"
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // The server takes its callbacks one at a time, so a central's writes keep their order
    private val serverScope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))

    @Suppress("UNCHECKED_CAST")
    val bluetoothManager: BluetoothManager? by lazy(DispatchCallable(7, this) as () -> BluetoothManager?)
    val gattClient = BleGattClient(context)
    var gattServer: GattOperationHandler? = null
    var advertiser: BleAdvertiser? = null
    var storedDeviceName: String? = null
    var scanner: BleScanner? = null

    // Peers a connection is being made to, so a peer seen again meanwhile is not connected twice
    private val connecting = ConcurrentHashMap.newKeySet<String>()

    // Peer address to the identity hash (hex) it sent in the handshake
    val addressToIdentity = ConcurrentHashMap<String, String>()

    // Peer address to whether we are the central of that link
    private val centralLinks = ConcurrentHashMap<String, Boolean>()

    // Writes as central go to the GATT one at a time
    private val operationQueue = BleOperationQueue(scope)
    private val outbox = Channel<ByteArray>(Channel.UNLIMITED)
    private val serverInbox = Channel<Pair<String, ByteArray>>(Channel.UNLIMITED)
    private var bleInterface: BLEInterface? = null
    private var localIdentity = ByteArray(IDENTITY_SIZE)

    init {
        scope.launch { gattClient.dataReceived.collect { (address, data) -> received(address, data, central = true) } }
        scope.launch { gattClient.disconnected.collect { handlePeerDisconnected(it, true) } }
        // The MTU exchange ends the central's link set-up: start the handshake
        scope.launch { gattClient.mtuChanged.collect { (address, _) -> sendIdentity(address, central = true) } }
        scope.launch { for ((address, data) in serverInbox) received(address, data, central = false) }
        scope.launch { for (frame in outbox) send(frame) }
    }

    /**
     * Joins the stack's BLE interface: its frames go out to every peer, peers' frames come in.
     */
    fun attach(iface: BLEInterface, identityHash: ByteArray) {
        localIdentity = identityHash.copyOf(IDENTITY_SIZE)
        bleInterface = iface
        iface.driver = { frame -> outbox.trySend(frame) }
        scope.launch { handleAdapterStateChange(bluetoothManager?.adapter?.state ?: BluetoothAdapter.STATE_OFF) }
    }

    suspend fun handleAdapterStateChange(state: Int) {
        when (state) {
            BluetoothAdapter.STATE_ON -> {
                val server = gattServer ?: GattOperationHandler(context, serverScope).also { gattServer = it }
                server.onCentralConnected = { address, mtu -> Log.d(Tag, "Central $address connected, MTU $mtu") }
                server.onCentralDisconnected = { address -> scope.launch { handlePeerDisconnected(address, true) } }
                server.onDataReceived = { address, data -> serverInbox.trySend(address to data) }
                if (!server.open()) {
                    Log.e(Tag, "Could not open the GATT server")
                }
                val adapter = bluetoothManager?.adapter ?: return
                if (advertiser == null) advertiser = BleAdvertiser(adapter)
                startAdvertising(storedDeviceName ?: "")
                startScanning(adapter)
            }
            BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF -> {
                advertiser?.stop()
                scanner?.stop()
                gattServer?.close()
                addressToIdentity.keys.toList().forEach { handlePeerDisconnected(it, true) }
            }
        }
    }

    /**
     * Scans for peers that serve the mesh service; each new one in range is connected as central.
     */
    private fun startScanning(adapter: BluetoothAdapter) {
        val bleScanner = scanner ?: BleScanner(adapter.bluetoothLeScanner).also { scanner = it }
        bleScanner.onDeviceFound = { device, rssi ->
            if (rssi >= MIN_RSSI && !addressToIdentity.containsKey(device.address) && connecting.add(device.address)) {
                scope.launch {
                    try {
                        connect(device.address)
                    } finally {
                        connecting.remove(device.address)
                    }
                }
            }
        }
        bleScanner.start(scope, MIN_RSSI)
    }

    suspend fun connect(address: String) = connectDeviceCoroutine(ConnectRequest(address), 3, 517)

    /**
     * Connects as central, up to maxRetries times; when that fails, a peer already connected to
     * us as central keeps the link as ours. The MTU asked for is BleGattClient's own (517).
     */
    suspend fun connect(address: String, maxRetries: Int, mtu: Int) {
        for (attempt in 1..maxRetries) {
            if (gattClient.connect(address).isSuccess) return
            delay(500L * attempt)
        }
        BleBridgeCommand(this, address).failCentralThenPeripheral()
    }

    suspend fun disconnect(address: String) {
        disconnectPeripheral(address)
        disconnectCentral(address)
        handlePeerDisconnected(address, true)
    }

    // Ends the link on which we are central (the peer is our peripheral)
    suspend fun disconnectPeripheral(address: String) {
        gattClient.disconnect(address)
    }

    // Ends the link on which the peer is central
    suspend fun disconnectCentral(address: String) {
        val server = gattServer ?: return
        server.connectedCentrals[address]?.let { server.gattServer?.cancelConnection(it) }
    }

    suspend fun startAdvertising(name: String): Result<Unit> = BleBridgeCommand(this, name).startAdvertising()

    /**
     * The peer is gone: forget its identity; with notify, the stack's interface hears of it.
     */
    suspend fun handlePeerDisconnected(address: String, notify: Boolean) {
        addressToIdentity.remove(address)
        centralLinks.remove(address)
        if (notify) {
            bleInterface?.peerDisconnected(address)
        }
    }

    /**
     * The handshake gave the peer's identity; the link now carries frames. A peripheral answers
     * the central's identity with its own.
     */
    suspend fun handleIdentityReceived(address: String, identityHex: String, central: Boolean) {
        addressToIdentity[address] = identityHex
        centralLinks[address] = central
        if (!central) {
            sendIdentity(address, central = false)
        }
        Log.i(Tag, "Identity $identityHex from $address (${if (central) "we are central" else "we are peripheral"})")
        bleInterface?.peerConnected(address)
    }

    private suspend fun received(address: String, data: ByteArray, central: Boolean) {
        // Until the handshake is done, the first identity-sized message is the peer's identity
        if (!addressToIdentity.containsKey(address) && data.size == IDENTITY_SIZE) {
            val identityHex = data.joinToString("") { "%02x".format(it) }
            coroutineScope { bridgeIdentityReceived(if (central) 1 else 0, address, identityHex, this@KotlinBLEBridge) }
        } else if (addressToIdentity.containsKey(address)) {
            bleInterface?.peerReceived(address, data)
        }
    }

    private suspend fun sendIdentity(address: String, central: Boolean) {
        sendTo(address, localIdentity, central)
    }

    private suspend fun send(frame: ByteArray) {
        for ((address, central) in centralLinks) {
            sendTo(address, frame, central)
        }
    }

    private suspend fun sendTo(address: String, data: ByteArray, central: Boolean) {
        try {
            val sent = if (central) {
                operationQueue.enqueue { gattClient.sendData(address, data) }.isSuccess
            } else {
                gattServer?.notifyCentral(address, data) ?: false
            }
            if (!sent) Log.w(Tag, "Could not send ${data.size} bytes to $address")
        } catch (e: Exception) {
            Log.e(Tag, "Send to $address failed", e)
        }
    }

    companion object {
        // Identity hashes are 16 bytes
        private const val IDENTITY_SIZE = 16

        // Peers heard more weakly than this are left alone
        private const val MIN_RSSI = -90

        @Volatile
        private var instance: KotlinBLEBridge? = null

        fun getInstance(context: Context): KotlinBLEBridge =
            instance ?: synchronized(this) {
                instance ?: KotlinBLEBridge(context.applicationContext).also { instance = it }
            }

        @JvmStatic
        fun lazyInit(bridge: KotlinBLEBridge): BluetoothManager? =
            bridge.context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
    }
}
