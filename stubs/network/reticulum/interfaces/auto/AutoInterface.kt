// Stand-in for the mesh stack's auto interface (network.reticulum.interfaces.auto.AutoInterface):
// the peers of one group on the local network find each other and carry frames between them. The
// local network here is this machine's loopback: each peer says hello on a multicast group (chosen
// by the group id) on the loopback interface, from the UDP port on 127.0.0.1 where it takes frames;
// outgoing frames go to every peer heard lately.
package network.reticulum.interfaces.auto

import android.util.Log
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.net.SocketTimeoutException
import java.net.StandardSocketOptions
import java.util.concurrent.ConcurrentHashMap
import network.reticulum.common.truncatedHash
import network.reticulum.interfaces.Interface

class AutoInterface(
    name: String,
    /** Peers with another group id neither hear nor reach this one. */
    val groupId: String = "",
    val discoveryPort: Int = DISCOVERY_PORT,
) : Interface(name) {
    private val groupHash = truncatedHash(groupId.toByteArray())
    private val groupAddress = InetAddress.getByAddress(byteArrayOf(239.toByte(), 255.toByte(), groupHash[0], groupHash[1]))
    private val loopback = InetAddress.getLoopbackAddress()
    @Volatile private var dataSocket: DatagramSocket? = null
    @Volatile private var discoverySocket: MulticastSocket? = null

    /** The data ports of the peers heard, with the time each was last heard. */
    val peers = ConcurrentHashMap<Int, Long>()

    override fun start() {
        if (dataSocket != null || detached.get()) return
        val localNetwork = NetworkInterface.getByInetAddress(loopback)
        val data = DatagramSocket(0, loopback).apply { setOption(StandardSocketOptions.IP_MULTICAST_IF, localNetwork) }
        val discovery = MulticastSocket(InetSocketAddress(groupAddress, discoveryPort)).apply {
            joinGroup(InetSocketAddress(groupAddress, discoveryPort), localNetwork)
            soTimeout = HELLO_INTERVAL_MS.toInt()
        }
        dataSocket = data
        discoverySocket = discovery
        _online.value = true
        Thread({ findPeers(data, discovery) }, "AutoDiscovery[$name]").apply { isDaemon = true; start() }
        Thread({ receiveFrames(data) }, "AutoData[$name]").apply { isDaemon = true; start() }
    }

    private fun sayHello(data: DatagramSocket) =
        data.send(DatagramPacket(groupHash, groupHash.size, groupAddress, discoveryPort))

    /** Says hello every interval and at once to a new peer; forgets peers silent for three intervals. */
    private fun findPeers(data: DatagramSocket, discovery: MulticastSocket) {
        var nextHello = 0L
        val hello = DatagramPacket(ByteArray(groupHash.size + 1), groupHash.size + 1)
        try {
            while (!detached.get()) {
                val now = System.currentTimeMillis()
                if (now >= nextHello) {
                    sayHello(data)
                    nextHello = now + HELLO_INTERVAL_MS
                    peers.entries.removeIf { now - it.value > 3 * HELLO_INTERVAL_MS }
                }
                hello.length = hello.data.size
                try { discovery.receive(hello) } catch (e: SocketTimeoutException) { continue }
                val sameGroup = hello.length == groupHash.size && hello.data.copyOf(hello.length).contentEquals(groupHash)
                if (!sameGroup || hello.port == data.localPort) continue
                if (peers.put(hello.port, System.currentTimeMillis()) == null) sayHello(data)
            }
        } catch (e: Exception) {
            if (!detached.get()) Log.d("AutoInterface", "$name: ${e.message}")
        }
    }

    /** Takes the frames that peers of the group send. */
    private fun receiveFrames(data: DatagramSocket) {
        val packet = DatagramPacket(ByteArray(MAX_FRAME), MAX_FRAME)
        try {
            while (!detached.get()) {
                packet.length = MAX_FRAME
                data.receive(packet)
                if (peers.containsKey(packet.port)) processIncoming(packet.data.copyOf(packet.length))
            }
        } catch (e: Exception) {
            if (!detached.get()) Log.d("AutoInterface", "$name: ${e.message}")
        }
    }

    override fun transmit(frame: ByteArray) {
        val data = dataSocket ?: return
        for (port in peers.keys) runCatching { data.send(DatagramPacket(frame, frame.size, loopback, port)) }
    }

    override fun detach() {
        super.detach()
        runCatching { discoverySocket?.close() }
        runCatching { dataSocket?.close() }
        peers.clear()
    }

    companion object {
        const val DISCOVERY_PORT = 42671
        private const val HELLO_INTERVAL_MS = 1_600L
        private const val MAX_FRAME = 65_507
    }
}
