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
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import network.columba.app.MainActivity
import network.reticulum.Reticulum
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import releases.FirmwareReleaseServer
import unnamed.firmwareZip
import usbserial.SerialPeer
import usbserial.SerialPeers

/**
 * The RNode jobs as a user runs them: a device plugged in opens its screen, and from there the
 * wizard or the flasher. Each test class runs in a JVM of its own, as the app's start needs.
 */
@Config(shadows = [ShadowUsbDeviceId::class])
abstract class RNodeStartTestBase {
    protected open val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java)
    protected val name = "/dev/bus/usb/001/004"
    protected val server = FirmwareReleaseServer("1.82", mapOf("rnode_firmware_heltec32v3.zip" to firmwareZip().readBytes()))

    @After fun finish() {
        controller.pause().stop().destroy()
        Reticulum.stop()
        server.close()
        SerialPeers.detach(name)
    }

    protected fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    protected fun nodes(n: SemanticsNode = root()): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    protected fun root(): SemanticsNode {
        val compose = controller.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (compose.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode
    }

    protected fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList() }

    protected fun click(label: String) {
        nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true && SemanticsActions.OnClick in n.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    private fun field(label: String) =
        nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true && SemanticsActions.SetText in n.config }

    protected fun type(label: String, text: String) {
        field(label).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    /** What the text field [label] holds. */
    protected fun valueOf(label: String) = field(label).config.getOrNull(SemanticsProperties.EditableText)?.text

    /** The LoRa fields of the RNode wizard and of the interface list's editor. */
    protected val loraLabels = listOf("Frequency", "Bandwidth", "TX power", "Spreading factor", "Coding rate")

    /** Turns the main looper until [text] shows, for at most [seconds]. */
    protected fun waitFor(text: String, seconds: Int = 60, or: (List<String>) -> Boolean = { false }) {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (text !in texts() && !or(texts()) && System.currentTimeMillis() < deadline) {
            settle()
            Thread.sleep(20)
        }
        assertTrue("'$text' never showed; the screen has ${texts()}", text in texts() || or(texts()))
    }

    /** Turns the main looper until the button [label] can be clicked. */
    protected fun waitForEnabled(label: String) {
        val deadline = System.currentTimeMillis() + 10_000
        fun enabled() = nodes().any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true && SemanticsProperties.Disabled !in n.config }
        while (!enabled() && System.currentTimeMillis() < deadline) settle()
        assertTrue("'$label' never enabled", enabled())
    }

    /** Plugs [peer] in as the device [product] (at [name]) and hands the attach intent to the app, when [announced]. */
    protected fun plug(peer: SerialPeer, product: String, name: String = this.name, activity: MainActivity = controller.setup().get(), announced: Boolean = true) {
        val device = UsbDevice.Builder(name, 0x303A, 0x1001, 0, 0, 0, "maker", product, "1.0", arrayOf(), "4", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() {
                override fun getSerial(packageName: String?) = "4"
            })
        shadowOf(activity.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
        SerialPeers.attach(name, peer)
        settle()
        if (announced) activity.onNewIntent(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
    }
}
