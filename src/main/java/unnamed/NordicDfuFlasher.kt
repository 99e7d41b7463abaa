/*
 * Runs one of three jobs chosen by mode: a GATT characteristic write, a GATT descriptor write, or
 * a firmware flash over a DfuTransport. The constructor fields are untyped, and each branch casts
 * them to the types it needs, so they must match the chosen mode. Both GATT writes run on
 * IoDispatcher.dispatcher and pass success, step and pid through unchanged. The flash path reports
 * progress and errors to the listener, puts the device into its bootloader if needed, connects,
 * transfers the firmware and then tears down the USB bridge.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.util.Log
import java.io.FileInputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class NordicDfuFlasher(
    private val mode: Int,
    private val owner: Any?,
    private val device: Any?,
    private val step: Int,
    private val success: Boolean,
    private var pid: Int,
    private val data: Any?,
    private val characteristic: Any?,
) {

    /**
     * Modes 0 and 1 return Unit from the write helpers. Any other value, negative ones included,
     * runs the flash and returns its Boolean.
     */
    suspend fun run(): Any =
        when (mode) {
            0 -> writeCharacteristic()
            1 -> writeDescriptor()
            else -> flash()
        }

    private suspend fun writeCharacteristic() {
        val server = owner as GattOperationHandler
        val bluetoothDevice = device as BluetoothDevice
        val ch = characteristic as BluetoothGattCharacteristic
        val value = data as ByteArray
        withContext(IoDispatcher.dispatcher) {
            server.characteristicWriteCoroutine(ch, value, bluetoothDevice, success, step, pid)
        }
    }

    private suspend fun writeDescriptor() {
        val server = owner as GattOperationHandler
        val bluetoothDevice = device as BluetoothDevice
        val descriptor = characteristic as BluetoothGattDescriptor
        val value = data as ByteArray
        withContext(IoDispatcher.dispatcher) {
            GattDescriptorWriteTask(server, descriptor, value, bluetoothDevice, success, step, pid).invoke()
        }
    }

    private suspend fun flash(): Boolean {
        val listener = owner as FlashProgressListener
        val transport = characteristic as DfuTransport
        val adapter = transport.usbBridge
        try {
            listener.onProgress(0, "Parsing firmware package...")
            // Because this cast sits inside the try, data that is not a FileInputStream is caught
            // below and reported as a flash failure. A null result stops the flow with false
            // before the device is touched.
            val firmware = DfuTransport.parsePackage(transport, data as FileInputStream)
            if (firmware == null) {
                listener.onError("Invalid firmware package: missing required files")
                return false
            }
            // Matches the connected device on deviceId against pid. If none matches, usbDeviceInfo
            // is null and the bootloader check is given a null product id.
            val usbDeviceInfo = adapter.getConnectedUsbDevices().firstOrNull { it.deviceId == this.pid }
            val alreadyInBootloader = DfuTransport.bootloaderProductIds.contains(usbDeviceInfo?.productId)
            if (alreadyInBootloader) {
                // The product id is logged in hex; for example, 255 becomes "ff".
                val s = usbDeviceInfo?.let {
                    it.productId.toString(16)
                }
                Log.d("Columba:NordicDFU", "Device already in bootloader mode (PID=0x" + s + "), skipping 1200-baud touch")
            } else {
                listener.onProgress(5, "Entering DFU mode...")
                if (!DfuTransport.enterDfuMode(transport, this.pid)) {
                    listener.onError("Failed to enter DFU mode")
                    return false
                }
                listener.onProgress(10, "Connecting to bootloader...")
                val newPid = DfuTransport.findBootloader(transport, this.pid)
                if (newPid == null) {
                    listener.onError("Failed to find bootloader device after reset")
                    return false
                }
                // findBootloader returns the id to use after the reset. Storing it in pid makes
                // the connect below target that device rather than the pre-reset id.
                pid = newPid
            }
            // Both branches reach this point: with the original pid when the device was already in
            // the bootloader, otherwise with the id found above.
            if (!DfuTransport.connect(transport, this.pid, 115200)) {
                listener.onError("Failed to connect to bootloader")
                return false
            }
            adapter.enableRawMode(false)
            delay(100L)
            listener.onProgress(15, "Starting DFU transfer...")
            // Nothing here calls onError when transfer returns false; the method just returns
            // false.
            val transferred = DfuTransport.transfer(transport, firmware.initPacket, firmware.image, listener)
            adapter.disconnect()
            adapter.disableRawMode()
            if (transferred) {
                Log.d("Columba:NordicDFU", "Waiting for bootloader to finalize firmware...")
                // On success, the code waits 2 s before returning true, matching the log line
                // about the bootloader finalizing.
                delay(2000L)
                return true
            }
            return false
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("Columba:NordicDFU", "Flash failed", e)
            listener.onError("Flash failed: ${e.message}")
            return false
        } finally {
            // This runs on every exit, including early returns and exceptions, so the bridge is
            // always disconnected and out of raw mode. On the normal path it repeats the calls
            // made after the transfer.
            adapter.disconnect()
            adapter.disableRawMode()
        }
    }
}
