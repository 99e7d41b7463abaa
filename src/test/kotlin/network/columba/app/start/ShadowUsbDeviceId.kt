package network.columba.app.start

import android.hardware.usb.UsbDevice
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** A USB device's id from its name, as Android gives it (/dev/bus/usb/BBB/DDD is BBB * 1000 + DDD); Robolectric leaves every id at 0. */
@Implements(UsbDevice::class)
class ShadowUsbDeviceId {
    companion object {
        @JvmStatic
        @Implementation
        fun native_get_device_id(name: String): Int {
            val parts = name.split("/")
            return parts[parts.size - 2].toInt() * 1000 + parts.last().toInt()
        }
    }
}
