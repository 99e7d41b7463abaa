// Stand-in for the mesh stack's RNode LoRa interface
// (network.reticulum.interfaces.rnode.RNodeInterface): holds the radio settings. A WiFi radio
// (port "host:port") is reached over TCP: the interface is online while that connection is open,
// and frames cross it as KISS data frames. With no radio attached it reports itself offline.
package network.reticulum.interfaces.rnode

import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import network.reticulum.interfaces.Interface

class RNodeInterface(
    name: String,
    /** Serial port, Bluetooth address or (WiFi) host:port of the radio. */
    val port: String,
    val frequency: Long,
    val bandwidth: Long,
    val txPower: Int,
    val spreadingFactor: Int,
    val codingRate: Int,
) : Interface(name) {
    /** Why the interface is offline. */
    var status: String = "not started"
        private set

    /** Signal strength of the last received frame; null, as nothing is received. */
    val rssi: Int? = null

    @Volatile private var socket: Socket? = null

    override fun start() {
        val host = Regex("([^:]+):(\\d+)").matchEntire(port)
        if (host == null) {
            status = "no radio attached at $port"
            return
        }
        try {
            val s = Socket()
            s.connect(InetSocketAddress(host.groupValues[1], host.groupValues[2].toInt()), 5_000)
            socket = s
            status = "connected to $port"
            _online.value = true
            Thread({ read(s) }, "RNode[$name]").apply { isDaemon = true; start() }
        } catch (e: Exception) {
            status = "radio at $port not reachable: ${e.message}"
        }
    }

    // Reads KISS data frames until the radio closes the connection; then the interface is offline.
    private fun read(s: Socket) {
        val frame = ByteArrayOutputStream()
        var escape = false
        try {
            val input = s.getInputStream()
            while (true) {
                val b = input.read()
                if (b < 0) break
                when {
                    b == FEND -> {
                        val f = frame.toByteArray()
                        if (f.size > 1 && f[0].toInt() == 0) processIncoming(f.copyOfRange(1, f.size))
                        frame.reset()
                    }
                    b == FESC -> escape = true
                    escape -> { frame.write(if (b == TFEND) FEND else FESC); escape = false }
                    else -> frame.write(b)
                }
            }
        } catch (_: Exception) {
        }
        status = "radio at $port disconnected"
        _online.value = false
        runCatching { s.close() }
    }

    override fun transmit(frame: ByteArray) {
        val out: OutputStream = socket?.getOutputStream() ?: return
        val kiss = ByteArrayOutputStream().apply {
            write(FEND); write(0)
            for (b in frame) when (val v = b.toInt() and 0xFF) {
                FEND -> { write(FESC); write(TFEND) }
                FESC -> { write(FESC); write(TFESC) }
                else -> write(v)
            }
            write(FEND)
        }
        runCatching { synchronized(out) { out.write(kiss.toByteArray()); out.flush() } }
    }

    override fun detach() {
        super.detach()
        runCatching { socket?.close() }
    }

    private companion object {
        const val FEND = 0xC0
        const val FESC = 0xDB
        const val TFEND = 0xDC
        const val TFESC = 0xDD
    }
}
