// Stand-in for the mesh stack's TCP server interface
// (network.reticulum.interfaces.tcp.TCPServerInterface, with TCPServerClientInterface for
// each accepted connection): listens on a port, takes frames from every client, relays them
// to the other clients and sends outgoing frames to all of them.
package network.reticulum.interfaces.tcp

import android.util.Log
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import network.reticulum.interfaces.Interface

class TCPServerInterface(
    name: String,
    val bindHost: String = "0.0.0.0",
    val bindPort: Int,
    val ifacNetname: String? = null,
    val ifacNetkey: String? = null,
) : Interface(name) {
    /**
     * Uses the same TcpFraming format as the client stub, not the stack's HDLC framing or its
     * per-packet access codes.
     */
    internal val tag = TcpFraming.accessTag(ifacNetname, ifacNetkey)
    val clients = CopyOnWriteArrayList<TCPServerClientInterface>()
    @Volatile private var server: ServerSocket? = null

    /** The port listened on: [bindPort], or the one chosen when it is 0. */
    val listeningPort: Int get() = server?.localPort ?: bindPort

    override fun start() {
        if (server != null || detached.get()) return
        val socket = ServerSocket(bindPort, 50, InetAddress.getByName(bindHost))
        server = socket
        _online.value = true
        Thread({
            while (!detached.get()) {
                val accepted = try { socket.accept() } catch (e: Exception) { break }
                val client = TCPServerClientInterface(this, accepted)
                clients.add(client)
                client.start()
            }
            _online.value = false
        }, "TCPServer[$name]").apply { isDaemon = true; start() }
    }

    override fun transmit(frame: ByteArray) {
        clients.forEach { it.processOutgoing(frame) }
    }

    override fun detach() {
        super.detach()
        runCatching { server?.close() }
        clients.forEach { it.detach() }
        clients.clear()
    }

    private fun processIncomingFrom(packet: ByteArray) = processIncoming(packet)

    companion object {
        /** A packet from one client: relayed to the others, then taken in. */
        fun e(server: TCPServerInterface, packet: ByteArray, from: Interface): Any {
            // Relaying here belongs to the stub: in the mesh stack each accepted connection is an
            // interface of its own and transport decides whether to forward a packet, so the
            // server does not copy frames between its clients itself.
            server.clients.filter { it !== from }.forEach { it.processOutgoing(packet) }
            server.processIncomingFrom(packet)
            return Unit
        }
    }
}

class TCPServerClientInterface internal constructor(val parent: TCPServerInterface, private val socket: Socket) :
    Interface("${parent.name} <${socket.inetAddress.hostAddress}:${socket.port}>") {
    private val output = DataOutputStream(socket.getOutputStream().buffered())

    override fun start() {
        socket.tcpNoDelay = true
        _online.value = true
        Thread({
            try {
                val input = DataInputStream(socket.getInputStream().buffered())
                while (!detached.get()) {
                    val (type, payload) = TcpFraming.read(input) ?: break
                    d(this, type, payload)
                }
            } catch (e: Exception) {
                if (!detached.get()) Log.d("TCPServerInterface", "$name: ${e.message}")
            } finally {
                detach()
            }
        }, "TCPServerClient[$name]").apply { isDaemon = true; start() }
    }

    override fun transmit(frame: ByteArray) {
        try {
            TcpFraming.write(output, parent.tag, frame)
        } catch (e: Exception) {
            detach()
        }
    }

    override fun detach() {
        super.detach()
        runCatching { socket.close() }
        parent.clients.remove(this)
    }

    companion object {
        /** One frame read from the client's socket. */
        fun d(client: TCPServerClientInterface, type: Byte, payload: ByteArray): Any {
            val packet = TcpFraming.open(type, payload, client.parent.tag) ?: return Unit
            client.rxb.addAndGet(packet.size.toLong())
            return TCPServerInterface.e(client.parent, packet, client)
        }
    }
}
