// Stand-in for the mesh stack's BLE mesh interface
// (network.reticulum.interfaces.ble.BLEInterface, BLEConstants, BleOperationTimeoutException):
// keeps the scan setting and the peer tables; the platform's BLE side (its driver) moves the
// frames, and the interface is online while a peer is connected.
package network.reticulum.interfaces.ble

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import network.reticulum.interfaces.Interface

object BLEConstants {
    /** Characteristic a peer notifies its outgoing frames on. */
    /** The mesh service a peer advertises and serves. */
    val SERVICE_UUID: UUID = UUID.fromString("5a4c0e1d-7b52-4a3e-9c61-3f0d2b8e7a01")

    val TX_CHAR_UUID: UUID = UUID.fromString("5a4c0e1d-7b52-4a3e-9c61-3f0d2b8e7a02")

    /** Characteristic a peer receives frames on (written by the other side). */
    val RX_CHAR_UUID: UUID = UUID.fromString("5a4c0e1d-7b52-4a3e-9c61-3f0d2b8e7a03")

    /** The standard client characteristic configuration descriptor (switches notifications). */
    val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
}

class BleOperationTimeoutException(message: String, cause: Throwable? = null) : Exception(message, cause)

class BLEInterface(name: String) : Interface(name) {
    @Volatile
    var scanLowPower: Boolean = false
        private set

    /** Peer address to the time it was last seen. */
    val peers = ConcurrentHashMap<String, Long>()

    /** Peer address to the time a connection to it last failed. */
    val failedPeers = ConcurrentHashMap<String, Long>()

    /** Why the interface is offline. */
    var status: String = "not started"
        private set

    override fun start() {
        status = "no BLE peer in range"
    }

    /** The platform's BLE side: sends a frame to every connected peer. */
    @Volatile
    var driver: ((ByteArray) -> Unit)? = null

    override fun transmit(frame: ByteArray) {
        driver?.invoke(frame)
    }

    fun peerConnected(address: String) {
        peers[address] = System.currentTimeMillis()
        status = "connected"
        _online.value = true
    }

    fun peerDisconnected(address: String) {
        peers.remove(address)
        if (peers.isEmpty()) {
            status = "no BLE peer in range"
            _online.value = false
        }
    }

    /** A frame a connected peer sent. */
    fun peerReceived(address: String, frame: ByteArray) {
        peers[address] = System.currentTimeMillis()
        processIncoming(frame)
    }

    /** Low-power scanning finds peers more slowly; the setting takes effect at once. */
    fun setScanLowPower(lowPower: Boolean, continuation: Continuation<*>): Any {
        scanLowPower = lowPower
        return Unit
    }

    /** Drops peers and failures older than the given time. */
    fun prune(now: Long) {
        peers.entries.removeIf { f(now, it) }
        failedPeers.entries.removeIf { e(now, it) }
    }

    companion object {
        private const val PEER_TIMEOUT_MS = 60_000L
        private const val FAILURE_BACKOFF_MS = 30_000L

        @JvmStatic
        fun f(now: Long, peer: Map.Entry<*, *>): Boolean = now - (peer.value as Long) > PEER_TIMEOUT_MS

        @JvmStatic
        fun e(now: Long, failure: Map.Entry<*, *>): Boolean = now - (failure.value as Long) > FAILURE_BACKOFF_MS
    }
}
