// Stand-in for the mesh stack's RNode LoRa interface
// (network.reticulum.interfaces.rnode.RNodeInterface): holds the radio settings. A WiFi radio
// (port "host:port") is reached over TCP, a Bluetooth LE or USB radio through the platform's link
// (RadioLink); the interface is online while that connection is open, and frames cross it as KISS
// data frames. With no radio attached it reports itself offline.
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

    /** The platform's own link to the radio (Bluetooth LE); set before [start]. */
    @Volatile var link: RadioLink? = null

    private val frame = ByteArrayOutputStream()
    private var escape = false

    override fun start() {
        link?.let { l ->
            if (l.open(this)) linkUp("connected to $port") else status = "radio $port not reachable"
            return
        }
        val host = Regex("([^:]+):(\\d+)").matchEntire(port)
        if (host == null) {
            status = "no radio attached at $port"
            return
        }
        try {
            val s = Socket()
            s.connect(InetSocketAddress(host.groupValues[1], host.groupValues[2].toInt()), 5_000)
            socket = s
            linkUp("connected to $port")
            Thread({ read(s) }, "RNode[$name]").apply { isDaemon = true; start() }
        } catch (e: Exception) {
            status = "radio at $port not reachable: ${e.message}"
        }
    }

    private fun linkUp(state: String) {
        status = state
        _online.value = true
    }

    // Reads the radio's bytes until it closes the connection.
    private fun read(s: Socket) {
        val buffer = ByteArray(1024)
        try {
            val input = s.getInputStream()
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                received(buffer.copyOf(n))
            }
        } catch (_: Exception) {
        }
        runCatching { s.close() }
        linkLost()
    }

    /** Bytes from the radio: the payloads of its KISS data frames are the frames received. */
    @Synchronized
    fun received(bytes: ByteArray) {
        for (byte in bytes) {
            val b = byte.toInt() and 0xFF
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
    }

    /** The radio's connection is gone: the interface is offline. */
    fun linkLost() {
        status = "radio at $port disconnected"
        _online.value = false
    }

    override fun transmit(frame: ByteArray) {
        val kiss = ByteArrayOutputStream().apply {
            write(FEND); write(0)
            for (b in frame) when (val v = b.toInt() and 0xFF) {
                FEND -> { write(FESC); write(TFEND) }
                FESC -> { write(FESC); write(TFESC) }
                else -> write(v)
            }
            write(FEND)
        }
        val out: OutputStream? = socket?.getOutputStream()
        if (out != null) runCatching { synchronized(out) { out.write(kiss.toByteArray()); out.flush() } }
        else link?.write(kiss.toByteArray())
    }

    override fun detach() {
        super.detach()
        runCatching { socket?.close() }
        link?.close()
    }

    private companion object {
        const val FEND = 0xC0
        const val FESC = 0xDB
        const val TFEND = 0xDC
        const val TFESC = 0xDD
    }
}

/** A link to a radio that the platform opens itself (Bluetooth LE): it carries raw bytes both ways. */
interface RadioLink {
    /** Opens the link for [iface], which it hands the radio's bytes (RNodeInterface.received); true once it is up. */
    fun open(iface: RNodeInterface): Boolean

    fun write(bytes: ByteArray)

    fun close()
}
