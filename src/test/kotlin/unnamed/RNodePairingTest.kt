package unnamed

import android.content.Context
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import usbserial.RNodeRadio
import usbserial.SerialPeers

/** The wizard puts an RNode on the USB cable into Bluetooth pairing mode and shows the PIN it reports. */
@RunWith(RobolectricTestRunner::class)
class RNodePairingTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val name = "/dev/bus/usb/001/007"

    @After
    fun unplug() = SerialPeers.detach(name)

    @Test
    fun pinReportedByTheRadioIsShownWithoutManualEntry() = runBlocking {
        val radio = RNodeRadio(firmware = byteArrayOf(1))
        val device = UsbDevice.Builder(name, 0x10C4, 0xEA60, 0, 0, 0, "maker", "radio", "1.0", arrayOf(), "1", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() {
                override fun getSerial(packageName: String?) = "1"
            })
        shadowOf(context.getSystemService(Context.USB_SERVICE) as UsbManager).addOrUpdateUsbDevice(device, true)
        SerialPeers.attach(name, radio)
        val vm = RNodeWizardViewModel(context)
        val info = UsbDeviceInfo(device.deviceId, 0x10C4, 0xEA60, name, null, null, null, "CP210x", true)

        BluetoothPairingCoroutine(vm, info).invokeSuspend(null)

        val state = vm._uiState.value
        assertTrue(radio.bluetoothPairing)
        assertEquals("123456", state.pairingPin)
        assertFalse(state.showPinEntry)
        assertTrue(state.isPairing)
        vm.usbBridge().disconnect()
    }
}
