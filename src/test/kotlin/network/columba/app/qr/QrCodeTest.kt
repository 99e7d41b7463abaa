package network.columba.app.qr

import android.Manifest
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import java.nio.ByteBuffer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.GraphActivity
import unnamed.NavRoutes
import unnamed.QrCodeAnalyzer
import unnamed.ScreenViewModel
import unnamed.qrCodeBitmap

/** L2: a shown code read by the scanner's analyzer; the scanner screen binds the camera once it is allowed. */
@RunWith(RobolectricTestRunner::class)
class QrCodeTest {
    private val hash = "0123456789abcdef0123456789abcdef"
    private val code = "lxma://$hash:" + "ab".repeat(64)
    private val activity = Robolectric.buildActivity(GraphActivity::class.java).setup().get()
    private lateinit var navigator: NavHostController

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** Opens route from the interface list, as the app's graph (NavRoutes) has it. */
    private fun open(route: String) {
        activity.setContent {
            navigator = rememberNavController()
            NavHost(navigator, "interface_management") { NavRoutes(navigator, null, null, null, null, activity, null, null, null, null, null, null).invoke(this) }
        }
        settle()
        navigator.navigate(route)
        settle()
    }

    /** A camera frame of the QR that the own-identity screen draws, its luminance rows wider than the image. */
    private fun frameOf(text: String, scale: Int = 4, stride: Int = 16): ImageProxy {
        val qr = qrCodeBitmap(text)
        val width = qr.width * scale
        val height = qr.height * scale
        val luminance = ByteArray((width + stride) * height) { i ->
            val x = i % (width + stride)
            val y = i / (width + stride)
            if (x < width && qr.getPixel(x / scale, y / scale) == android.graphics.Color.BLACK) 0 else -1
        }
        val plane = object : ImageProxy.PlaneProxy {
            override fun getRowStride() = width + stride
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luminance)
        }
        return object : ImageProxy {
            var closed = false
            override fun close() { closed = true }
            override fun getCropRect() = Rect(0, 0, width, height)
            override fun setCropRect(rect: Rect?) {}
            override fun getFormat() = android.graphics.ImageFormat.YUV_420_888
            override fun getHeight() = height
            override fun getWidth() = width
            override fun getPlanes() = arrayOf<ImageProxy.PlaneProxy>(plane)
            override fun getImageInfo(): ImageInfo = throw UnsupportedOperationException()
            override fun getImage() = null
        }
    }

    @Test
    fun theScannerReadsAShownCodeAndTheChatWithItOpens() {
        val read = mutableListOf<String>()
        QrCodeAnalyzer { text: Any? -> read.add(text as String) }.analyze(frameOf(code))
        assertEquals(listOf(code), read)
        assertEquals(hash, ScreenViewModel().onScanned(read.single()))

        // The scanner screen: with the camera allowed its preview is bound; the code found opens the chat.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        open("qr_scanner")
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        assertTrue(views(activity.window.decorView).any { it is PreviewView })
    }
}
