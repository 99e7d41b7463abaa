// Stand-in for a USB serial port driver (the CDC-ACM / USB-UART driver an app puts on Android's
// USB host API): the device is opened through the UsbManager (Robolectric's here), then the bytes,
// the baud rate and the DTR/RTS lines go to the peer attached to that device in this process
// (SerialPeers): an RNode radio or an ESP32 boot loader stand-in.
package usbserial

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The far side of a serial port: it hears what the host sends and answers through the port. */
interface SerialPeer {
    fun received(port: UsbSerialPort, data: ByteArray)

    fun linesChanged(port: UsbSerialPort, dtr: Boolean, rts: Boolean) {}

    /** The host opened the port. */
    fun opened(port: UsbSerialPort) {}

    /** The host closed the port, at the baud rate it had set. */
    fun closed(port: UsbSerialPort) {}
}

/** Which peer sits behind which USB device (by device name), as a cable would decide. */
object SerialPeers {
    private val peers = java.util.concurrent.ConcurrentHashMap<String, SerialPeer>()

    fun attach(deviceName: String, peer: SerialPeer) {
        peers[deviceName] = peer
    }

    fun detach(deviceName: String) {
        peers.remove(deviceName)
    }

    fun peerOf(deviceName: String): SerialPeer? = peers[deviceName]
}

class UsbSerialPort private constructor(val device: UsbDevice, private val peer: SerialPeer, baudRate: Int) {
    private val incoming = LinkedBlockingQueue<ByteArray>()
    private var pending: ByteArray? = null

    @Volatile var baudRate: Int = baudRate
        private set
    @Volatile var dtr = false
        private set
    @Volatile var rts = false
        private set
    @Volatile var isOpen = true
        private set

    /** Host to device; returns the count written, or -1 once closed or unplugged. */
    fun write(data: ByteArray): Int {
        if (!isOpen || SerialPeers.peerOf(device.deviceName) !== peer) return -1
        peer.received(this, data.copyOf())
        return data.size
    }

    /** Reads what the device sent, waiting up to [timeoutMs]; 0 on timeout, -1 once closed. */
    fun read(buffer: ByteArray, timeoutMs: Long): Int {
        if (!isOpen) return -1
        val chunk = pending ?: incoming.poll(timeoutMs, TimeUnit.MILLISECONDS) ?: return if (isOpen) 0 else -1
        if (!isOpen) return -1
        val n = minOf(chunk.size, buffer.size)
        System.arraycopy(chunk, 0, buffer, 0, n)
        pending = if (n < chunk.size) chunk.copyOfRange(n, chunk.size) else null
        return n
    }

    fun setBaudRate(baud: Int) {
        baudRate = baud
    }

    fun setDtr(value: Boolean) {
        dtr = value
        peer.linesChanged(this, dtr, rts)
    }

    fun setRts(value: Boolean) {
        rts = value
        peer.linesChanged(this, dtr, rts)
    }

    /** Device to host: what the peer answers. */
    fun deliver(data: ByteArray) {
        if (isOpen && data.isNotEmpty()) incoming.put(data.copyOf())
    }

    fun close() {
        if (!isOpen) return
        isOpen = false
        incoming.put(ByteArray(0))
        peer.closed(this)
    }

    companion object {
        /** Null without permission, when the manager can't open it, or with nothing on the cable. */
        fun open(manager: UsbManager, device: UsbDevice, baudRate: Int): UsbSerialPort? {
            if (!manager.hasPermission(device)) return null
            manager.openDevice(device) ?: return null
            val peer = SerialPeers.peerOf(device.deviceName) ?: return null
            return UsbSerialPort(device, peer, baudRate).also(peer::opened)
        }
    }
}
