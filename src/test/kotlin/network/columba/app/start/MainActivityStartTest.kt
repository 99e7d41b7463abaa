/*
 * Starts MainActivity under Robolectric and checks three things: its content is a ComposeView, a
 * USB attach intent passed to onNewIntent reaches the device handler, and handleUsbDeviceAttached
 * drops repeats that come within five seconds. Each test calls start(), which sets the activity up
 * and drains the main looper. finish() then tears the activity down and stops Reticulum.
 */
package network.columba.app.start

import android.content.Intent
import network.columba.app.MainActivity
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import network.reticulum.Reticulum
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's start as MainActivity runs it: content set, intents routed, USB attach debounced. */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    /**
     * Builds a UsbDevice with fixed vendor and product ids. The given id becomes its serial number
     * and the end of its device path, and the reader stub answers serial queries with it.
     */
    private fun device(id: Int) = UsbDevice.Builder("/dev/bus/usb/001/00$id", 0x1A86, 0x55D4, 0, 0, 0, "maker", "RNode", "1.0", arrayOf(), "$id", false, false, false, false, false)
        .build(object : IUsbSerialReader.Stub() {
            override fun getSerial(packageName: String?) = "$id"
        })

    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    /**
     * Idling the main looper runs the work the start posted before the test inspects the activity.
     */
    private fun start() = controller.setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /** The activity's composition and the stack it started end with the test, as they would with the app. */
    @After fun finish() {
        controller.pause().stop().destroy()
        Reticulum.stop()
    }

    @Test fun createdActivityHasComposedContent() {
        val content = start().findViewById<ViewGroup>(android.R.id.content)!!
        assertTrue(content.getChildAt(0) is ComposeView)
    }

    @Test fun attachIntentReachesTheDeviceHandler() {
        val activity = start()
        val usb = device(5)
        activity.onNewIntent(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, usb))
        assertEquals(usb.deviceId, activity.lastDeviceId)
    }

    @Test fun repeatedAttachWithinFiveSecondsIsDropped() {
        val activity = start()
        val usb = device(7)
        activity.handleUsbDeviceAttached(usb)
        val first = activity.lastUsbEventTime
        // The first attach stamped lastUsbEventTime. With usbEventHandled set, an attach 5 ms
        // later must leave that stamp unchanged.
        activity.usbEventHandled = true
        Thread.sleep(5)
        activity.handleUsbDeviceAttached(usb)
        assertEquals(first, activity.lastUsbEventTime)
        // Moving the stamp 5000 ms into the past puts the same device outside the window, so the
        // third attach stamps a later time.
        activity.lastUsbEventTime -= 5000
        activity.handleUsbDeviceAttached(usb)
        assertTrue(activity.lastUsbEventTime > first)
    }
}
