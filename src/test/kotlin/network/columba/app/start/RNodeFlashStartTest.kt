package network.columba.app.start

import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import network.columba.app.MainActivity
import network.reticulum.Reticulum
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import releases.FirmwareReleaseServer
import unnamed.firmwareZip
import unnamed.image
import usbserial.Esp32BootLoader
import usbserial.SerialPeers

/** H3 as a user runs it: a blank board is plugged in, its screen opens the flasher, and the firmware is downloaded and flashed. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowUsbDeviceId::class])
class RNodeFlashStartTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val name = "/dev/bus/usb/001/004"
    private val server = FirmwareReleaseServer("1.82", mapOf("rnode_firmware_heltec32v3.zip" to firmwareZip().readBytes()))

    @After fun finish() {
        controller.pause().stop().destroy()
        Reticulum.stop()
        server.close()
        SerialPeers.detach(name)
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    private fun nodes(n: SemanticsNode = root()): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun root(): SemanticsNode {
        val compose = controller.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (compose.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode
    }

    private fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList() }

    private fun click(label: String) {
        nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true && SemanticsActions.OnClick in n.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Turns the main looper until [text] shows, for at most [seconds]. */
    private fun waitFor(text: String, seconds: Int = 60) {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (text !in texts() && System.currentTimeMillis() < deadline) {
            settle()
            Thread.sleep(20)
        }
        assertTrue("'$text' never showed; the screen has ${texts()}", text in texts())
    }

    @Test
    fun pluggedBoardIsFlashedWithTheDownloadedFirmware() {
        System.setProperty("firmware.releases.url", server.url)
        val board = Esp32BootLoader(esp32s3 = true)
        val device = UsbDevice.Builder(name, 0x303A, 0x1001, 0, 0, 0, "maker", "Heltec", "1.0", arrayOf(), "4", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() {
                override fun getSerial(packageName: String?) = "4"
            })
        val activity = controller.setup().get()
        shadowOf(activity.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
        SerialPeers.attach(name, board)
        settle()

        activity.onNewIntent(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
        waitFor("Flash firmware", 10)
        click("Flash firmware")
        // A blank board does not answer as an RNode: the user names it.
        waitFor("Device is not an RNode", 30)
        click("Heltec LoRa32 v3")
        click("Flash latest firmware")

        waitFor("Flash complete! (100%)")
        assertArrayEquals(image("rnode.bin", 5000), board.flash.copyOfRange(0x10000, 0x10000 + 5000))
    }
}
