// Stand-in for the mesh stack's TCP client interface
// (network.reticulum.interfaces.tcp.TCPClientInterface): connects to a TCP server interface,
// reconnects when the connection drops, and reports online while connected.
package network.reticulum.interfaces.tcp

import android.util.Log
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetSocketAddress
import java.net.Socket
import javax.net.SocketFactory
import network.reticulum.interfaces.Interface

class TCPClientInterface(
    name: String,
    val targetHost: String,
    val targetPort: Int,
    /** TCP keep-alive on the socket. */
    val keepAlive: Boolean = true,
    /** Connection attempts before giving up; 0 tries for ever. */
    val maxReconnectTries: Int = 0,
    val reconnectDelayMs: Long? = null,
    /** Detach for good once [maxReconnectTries] attempts have failed. */
    val detachOnFailure: Boolean = false,
    val ifacNetname: String? = null,
    val ifacNetkey: String? = null,
    val socketFactory: SocketFactory? = null,
) : Interface(name) {

    /**
     * The Java form of the constructor with defaults: each set bit of [defaults] leaves the
     * argument at that position at its default.
     */
    constructor(
        name: String, targetHost: String, targetPort: Int, keepAlive: Boolean, maxReconnectTries: Int,
        reconnectDelayMs: Long?, detachOnFailure: Boolean, ifacNetname: String?, ifacNetkey: String?,
        socketFactory: SocketFactory?, defaults: Int, @Suppress("UNUSED_PARAMETER") unused: Any?,
    ) : this(
        name, targetHost, targetPort,
        if (defaults and (1 shl 3) != 0) true else keepAlive,
        if (defaults and (1 shl 4) != 0) 0 else maxReconnectTries,
        if (defaults and (1 shl 5) != 0) null else reconnectDelayMs,
        if (defaults and (1 shl 6) != 0) false else detachOnFailure,
        if (defaults and (1 shl 7) != 0) null else ifacNetname,
        if (defaults and (1 shl 8) != 0) null else ifacNetkey,
        if (defaults and (1 shl 9) != 0) null else socketFactory,
    )

    /**
     * The frame format and access tag come from TcpFraming: a type byte, a length and, with a
     * network name or key, a fixed 16-byte hash tag. The mesh stack's TCP interfaces instead
     * delimit packets with HDLC flag bytes and escaping, and their interface access codes are
     * signatures made per packet inside the packet header, so this stub connects only to its own
     * kind.
     */
    private val tag = TcpFraming.accessTag(ifacNetname, ifacNetkey)
    @Volatile private var socket: Socket? = null
    @Volatile private var output: DataOutputStream? = null
    private var worker: Thread? = null

    override fun start() {
        if (worker != null || detached.get()) return
        worker = Thread({ run() }, "TCPClient[$name]").apply { isDaemon = true; start() }
    }

    private fun run() {
        var failures = 0
        while (!detached.get()) {
            try {
                val s = (socketFactory ?: SocketFactory.getDefault()).createSocket()
                s.connect(InetSocketAddress(targetHost, targetPort), 10_000)
                s.keepAlive = keepAlive
                s.tcpNoDelay = true
                socket = s
                output = DataOutputStream(s.getOutputStream().buffered())
                failures = 0
                _online.value = true
                Log.i("TCPClientInterface", "$name connected to $targetHost:$targetPort")
                val input = DataInputStream(s.getInputStream().buffered())
                while (!detached.get()) {
                    val (type, payload) = TcpFraming.read(input) ?: break
                    d(this, type, payload)
                }
            } catch (e: Exception) {
                if (!detached.get()) Log.d("TCPClientInterface", "$name: ${e.message}")
                failures++
            } finally {
                _online.value = false
                runCatching { socket?.close() }
                socket = null
                output = null
            }
            if (maxReconnectTries in 1..failures) {
                if (detachOnFailure) detach()
                break
            }
            if (!detached.get()) Thread.sleep(reconnectDelayMs ?: 5_000L)
        }
        worker = null
    }

    override fun transmit(frame: ByteArray) {
        val out = output ?: return
        try {
            TcpFraming.write(out, tag, frame)
        } catch (e: Exception) {
            runCatching { socket?.close() }
        }
    }

    override fun detach() {
        super.detach()
        runCatching { socket?.close() }
    }

    companion object {
        /** One frame read from the socket. */
        fun d(iface: TCPClientInterface, type: Byte, payload: ByteArray): Any {
            TcpFraming.open(type, payload, iface.tag)?.let { iface.processIncoming(it) }
            return Unit
        }
    }
}
