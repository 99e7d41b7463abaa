package network.columba.app.start

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import network.columba.app.ColumbaApplication
import network.columba.app.MainActivity
import network.columba.app.rns.host.ReticulumService
import network.reticulum.Reticulum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.NavRoutes
import unnamed.RemoteRnsBackend
import unnamed.ParseSuccess
import unnamed.parseIdentityCode

/**
 * L2 from the start: the own identity's code, loaded from the bound backend, is shown as a QR code
 * at full brightness with the screen kept on; leaving the screen gives both back.
 */
@RunWith(RobolectricTestRunner::class)
class MyIdentityQrTest {
    @After fun stopStack() = Reticulum.stop()

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    @Test fun ownCodeIsShownAtFullBrightnessWithTheScreenOnUntilLeft() {
        val app = RuntimeEnvironment.getApplication() as ColumbaApplication
        val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), service.onBind(Intent()))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        lateinit var navigator: NavHostController
        activity.setContent {
            navigator = rememberNavController()
            NavHost(navigator, "interface_management") { NavRoutes(navigator, null, null, null, null, activity, null, null, null, null, null, null).invoke(this) }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val window = activity.window
        val before = window.attributes.screenBrightness
        navigator.navigate("my_identity")

        val root = ((activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest)
        fun all() = nodes(root.semanticsOwner.rootSemanticsNode)
        var code: String? = null
        var tries = 0
        while (code == null && tries++ < 3000) {
            shadowOf(Looper.getMainLooper()).idle()
            code = all().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }.firstOrNull { it.startsWith("lxma://") }
            if (code == null) Thread.sleep(10)
        }
        // The code is the one a scanner opens a chat with: this node's destination.
        assertEquals(service.rnsBackend.coreApi().let { kotlinx.coroutines.runBlocking { it.identity() } }.getOrThrow().destinationHash
            .joinToString("") { "%02x".format(it) }, (parseIdentityCode(code!!) as ParseSuccess).value.destinationHash)
        assertTrue(all().any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("QR code") == true })
        assertEquals(1f, window.attributes.screenBrightness)
        assertTrue(window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)

        all().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Back" } == true && SemanticsActions.OnClick in n.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("interface_management", navigator.currentDestination?.route)
        assertEquals(before, window.attributes.screenBrightness)
        assertEquals(0, window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        controller.pause().stop().destroy()
    }
}
