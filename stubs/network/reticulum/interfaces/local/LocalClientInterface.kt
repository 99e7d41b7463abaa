// Stand-in for the mesh stack's local client interface
// (network.reticulum.interfaces.local.LocalClientInterface): joins a stack instance shared on
// this device through its loopback port, with the TCP interfaces' frame format.
package network.reticulum.interfaces.local

import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetSocketAddress
import java.net.Socket
import network.reticulum.interfaces.Interface

class LocalClientInterface(name: String = "Local shared instance", val port: Int = SHARED_INSTANCE_PORT) : Interface(name) {
    @Volatile private var socket: Socket? = null
    @Volatile private var output: DataOutputStream? = null

    /** Connects once; without a shared instance on the port the interface stays offline. */
    override fun start() {
        if (socket != null || detached.get()) return
        Thread({
            try {
                val s = Socket()
                s.connect(InetSocketAddress("127.0.0.1", port), 2_000)
                socket = s
                output = DataOutputStream(s.getOutputStream().buffered())
                _online.value = true
                val input = DataInputStream(s.getInputStream().buffered())
                while (!detached.get()) {
                    val type = input.read()
                    if (type < 0) break
                    val frame = ByteArray(input.readInt()).also { input.readFully(it) }
                    if (type == 0) d(this, frame)
                }
            } catch (e: Exception) {
                // No shared instance, or it went away.
            } finally {
                _online.value = false
                runCatching { socket?.close() }
            }
        }, "LocalClient[$name]").apply { isDaemon = true; start() }
    }

    override fun transmit(frame: ByteArray) {
        val out = output ?: return
        runCatching { synchronized(out) { out.writeByte(0); out.writeInt(frame.size); out.write(frame); out.flush() } }
    }

    override fun detach() {
        super.detach()
        runCatching { socket?.close() }
    }

    companion object {
        const val SHARED_INSTANCE_PORT = 37428

        /** One frame from the shared instance. */
        @JvmStatic
        fun d(iface: LocalClientInterface, frame: ByteArray): Any {
            iface.processIncoming(frame)
            return Unit
        }
    }
}
