/*
 * Covers a device that appears after the wizard has listed its devices. UsbDeviceLookup adds it as
 * a placeholder without permission. The permission broadcast then completes the entry and selects
 * it.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RNodeWizardUsbTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val usb = shadowOf(context.getSystemService(Context.USB_SERVICE) as UsbManager)

    @Test
    fun deviceFromTheAttachIntentIsAddedThenGrantedAndSelected() = runBlocking {
        val vm = RNodeWizardViewModel(context)
        // Plugged in after the wizard listed its devices, without permission yet.
        val device = UsbDevice.Builder("/dev/bus/usb/001/005", 0x1A86, 0x55D4, 0, 0, 0, "maker", "RNode", "1.0", arrayOf(), "1", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() {
                override fun getSerial(packageName: String?) = "1"
            })
        // false means the shadow reports no permission for this device yet.
        usb.addOrUpdateUsbDevice(device, false)
        UsbDeviceLookup(vm, device.deviceId, 0x1A86, 0x55D4, device.deviceName).invoke()
        // single() also checks that the lookup added exactly one entry; its name is not yet the
        // device's own product name.
        val placeholder = vm._uiState.value.usbDevices.single()
        assertEquals("USB RNode", placeholder.productName)
        assertEquals(false, placeholder.hasPermission)

        // The user allows access: Android grants it and answers the app's pending intent.
        usb.addOrUpdateUsbDevice(device, true)
        // setPackage makes the broadcast explicit to this app, and idling the main looper delivers
        // it to the wizard's receiver.
        context.sendBroadcast(
            Intent(RNodeWizardViewModel.ACTION_USB_PERMISSION).setPackage(context.packageName)
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true),
        )
        shadowOf(Looper.getMainLooper()).idle()
        val state = vm._uiState.value
        // The granted device replaces the placeholder instead of being added beside it, and takes
        // its product name from the device.
        assertEquals(1, state.usbDevices.size)
        assertEquals("RNode", state.selectedUsbDevice?.productName)
        assertTrue(state.usbDevices.single().hasPermission)
    }
}
