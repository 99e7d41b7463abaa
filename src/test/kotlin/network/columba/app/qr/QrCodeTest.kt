package network.columba.app.qr

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.Executor
import network.columba.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import unnamed.GraphActivity
import unnamed.RemoteRnsBackend
import network.columba.app.rns.host.ReticulumService
import network.reticulum.Reticulum
import org.junit.After
import unnamed.NavRoutes
import unnamed.qrCodeBitmap

/** A shown code, seen by the scanner screen's camera analysis, opens the chat with it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingAnalysis::class], instrumentedPackages = ["androidx.camera.core"])
class QrCodeTest {
    private val hash = "0123456789abcdef0123456789abcdef"
    private val code = "lxma://$hash:" + "ab".repeat(64)
    private val activity = Robolectric.buildActivity(GraphActivity::class.java).setup().get()
    // The scan adds the code's contact through the backend: the service answers the bind.
    private val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        .also { shadowOf(activity.application).setComponentNameAndServiceForBindService(ComponentName(activity, RemoteRnsBackend.SERVICE_CLASS), it.onBind(Intent())) }

    @After fun stopStack() = Reticulum.stop()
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
    fun aCodeTheCameraSeesOpensTheChatWithIt() {
        // With the camera allowed the scanner binds its preview and sets its analyzer on the camera's analysis.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        open("qr_scanner")
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        assertTrue(views(activity.window.decorView).any { it is PreviewView })

        // A frame with a shown identity code reaches that analyzer on its executor, as the camera's would.
        val frame = frameOf(code)
        RecordingAnalysis.executor!!.execute { RecordingAnalysis.analyzer!!.analyze(frame) }
        waitFor("the scan handled") { navigator.currentDestination?.route != "qr_scanner" }
        assertEquals("messaging/{destinationHash}/{peerName}", navigator.currentDestination?.route)
        assertEquals(hash, navigator.currentBackStackEntry?.arguments?.getString("destinationHash"))
    }
}

/** Keeps the analyzer and executor the app sets on the camera's image analysis (Robolectric has no camera frames). */
@Implements(ImageAnalysis::class)
class RecordingAnalysis {
    @Implementation
    fun setAnalyzer(executor: Executor, analyzer: ImageAnalysis.Analyzer) {
        Companion.executor = executor
        Companion.analyzer = analyzer
    }

    companion object {
        var executor: Executor? = null
        var analyzer: ImageAnalysis.Analyzer? = null
    }
}
