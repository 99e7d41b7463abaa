package network.columba.app.rns.host.usb

import android.content.Context
import android.hardware.usb.UsbManager
import android.util.Log
import java.io.ByteArrayOutputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import network.reticulum.interfaces.rnode.RNodeInterface
import network.reticulum.interfaces.rnode.RadioLink
import unnamed.CommandFrame
import unnamed.UsbDeviceInfo
import usbserial.UsbSerialPort

/**
 * Serial link to a USB device (an RNode, or a board's boot loader while flashing).
 *
 * A reader thread takes what the device sends: in KISS mode it is cut into frames (a Bluetooth
 * PIN frame goes to the PIN listener, every other frame waits for [nextFrame]); in raw mode the
 * bytes wait untouched for [readRaw], for the flashers' own protocols; on a [radioLink] they go
 * to the stack's RNode interface.
 */
class KotlinUSBBridge(context: Context) {
    private val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager

    @Volatile private var port: UsbSerialPort? = null
    @Volatile private var rawMode = false
    private val frames = LinkedBlockingQueue<ByteArray>()
    private val rawBytes = LinkedBlockingQueue<ByteArray>()
    private val frameBuffer = ByteArrayOutputStream()
    private var inFrame = false
    private var escape = false
    @Volatile private var pinListener: ((String) -> Unit)? = null
    @Volatile private var radio: RNodeInterface? = null

    fun getConnectedUsbDevices(): List<UsbDeviceInfo> =
        usbManager.deviceList.values.map { device ->
            UsbDeviceInfo(
                device.deviceId,
                device.vendorId,
                device.productId,
                device.deviceName,
                device.manufacturerName,
                device.productName,
                null,
                driverTypeOf(device.vendorId),
                usbManager.hasPermission(device),
            )
        }

    /** False when the device is gone, has no permission, or can't be opened. */
    fun connect(deviceId: Int, baudRate: Int = 115200): Boolean {
        disconnect()
        val device = usbManager.deviceList.values.firstOrNull { it.deviceId == deviceId } ?: return false
        val opened = UsbSerialPort.open(usbManager, device, baudRate) ?: return false
        frames.clear()
        rawBytes.clear()
        // A frame cut off on the last link is not carried over.
        frameBuffer.reset()
        inFrame = false
        port = opened
        Thread({ readLoop(opened) }, "usb-serial-$deviceId").apply { isDaemon = true }.start()
        Log.d(TAG, "Connected to USB device $deviceId at $baudRate baud")
        return true
    }

    /** The stack's link to the RNode at [deviceName] (its path), as KotlinRNodeBridge is over Bluetooth LE. */
    fun radioLink(deviceName: String) = object : RadioLink {
        override fun open(iface: RNodeInterface): Boolean {
            radio = iface
            return connect(usbManager.deviceList[deviceName]?.deviceId ?: return false)
        }

        override fun write(bytes: ByteArray) {
            this@KotlinUSBBridge.write(bytes)
        }

        override fun close() {
            disconnect()
            radio = null
        }
    }

    fun disconnect() {
        port?.close()
        port = null
    }

    /** Bytes written, or -1 with no open port. */
    fun write(data: ByteArray): Int = port?.write(data) ?: -1

    fun setBaudRate(baudRate: Int): Boolean {
        val p = port ?: return false
        p.setBaudRate(baudRate)
        return true
    }

    fun setDtr(value: Boolean) {
        port?.setDtr(value)
    }

    fun setRts(value: Boolean) {
        port?.setRts(value)
    }

    /** Sends what the device says to [readRaw] instead of the KISS frame reader. */
    fun enableRawMode(clearBuffer: Boolean = true) {
        if (clearBuffer) rawBytes.clear()
        rawMode = true
    }

    fun disableRawMode() {
        rawMode = false
    }

    /** The raw bytes that arrive within [timeoutMs]; empty when none came. */
    fun readRaw(timeoutMs: Long): ByteArray {
        val first = rawBytes.poll(timeoutMs, TimeUnit.MILLISECONDS) ?: return ByteArray(0)
        val out = ByteArrayOutputStream()
        out.write(first)
        while (true) out.write(rawBytes.poll() ?: break)
        return out.toByteArray()
    }

    /** The next KISS frame (command byte, then its data), or null after [timeoutMs]. */
    fun nextFrame(timeoutMs: Long): ByteArray? = frames.poll(timeoutMs, TimeUnit.MILLISECONDS)

    fun clearFrames() {
        frames.clear()
    }

    fun setOnBluetoothPinReceivedKotlin(listener: ((String) -> Unit)?) {
        pinListener = listener
    }

    private fun readLoop(p: UsbSerialPort) {
        val buffer = ByteArray(4096)
        while (true) {
            val n = p.read(buffer, 200)
            if (n < 0) break
            if (n == 0) continue
            val data = buffer.copyOf(n)
            if (rawMode) rawBytes.put(data) else radio?.received(data) ?: data.forEach { decode(it.toInt() and 0xFF) }
        }
    }

    private fun decode(v: Int) {
        when {
            v == CommandFrame.FEND -> {
                if (inFrame && frameBuffer.size() > 0) onFrame(frameBuffer.toByteArray())
                frameBuffer.reset()
                inFrame = true
                escape = false
            }
            !inFrame -> Unit
            v == CommandFrame.FESC -> escape = true
            escape -> {
                frameBuffer.write(if (v == CommandFrame.TFEND) CommandFrame.FEND else if (v == CommandFrame.TFESC) CommandFrame.FESC else v)
                escape = false
            }
            else -> frameBuffer.write(v)
        }
    }

    private fun onFrame(frame: ByteArray) {
        val listener = pinListener
        if (frame[0].toInt() and 0xFF == CommandFrame.CMD_BT_PIN && frame.size >= 5 && listener != null) {
            val pin = ((frame[1].toInt() and 0xFF) shl 24) or ((frame[2].toInt() and 0xFF) shl 16) or
                ((frame[3].toInt() and 0xFF) shl 8) or (frame[4].toInt() and 0xFF)
            listener(String.format("%06d", pin))
        } else {
            frames.put(frame)
        }
    }

    private fun driverTypeOf(vendorId: Int): String =
        when (vendorId) {
            0x303A -> "ESP32 USB"
            0x10C4 -> "CP210x"
            0x1A86 -> "CH34x"
            0x0403 -> "FTDI"
            else -> "CDC"
        }

    companion object {
        private const val TAG = "Columba:USBBridge"
    }
}
