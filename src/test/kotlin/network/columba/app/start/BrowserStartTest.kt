package network.columba.app.start

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.viewmodel.CreationExtras
import java.io.File
import java.nio.file.Files
import network.columba.app.ColumbaApplication
import network.columba.app.rns.host.ReticulumService
import network.reticulum.Reticulum
import network.reticulum.identity.Identity
import network.reticulum.nomadnet.PageNode
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import network.columba.app.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BrowserViewModel
import unnamed.Holder
import unnamed.LoadedStatus
import unnamed.NavRoutes
import unnamed.RemoteRnsBackend

/**
 * K1, K2 from the start: the browser's view model as the app's graph builds it asks the bound
 * backend service, which fetches a node's page, a form's answer and a file over the mesh; a heard
 * announce's screen opens the browser on its node.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserStartTest {
    @After fun stopStack() = Reticulum.stop()

    private fun <T> await(what: String, read: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no $what")
    }

    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication

    /** The backend service bound as Android binds it, and a page node announced on the mesh. */
    private val node: PageNode by lazy {
        val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), service.onBind(Intent()))
        val folder = Files.createTempDirectory("node").toFile()
        File(folder, "pages").mkdirs()
        File(folder, "files").mkdirs()
        File(folder, "pages/index.mu").writeText(">Node\n`<name`>\n`[Greet`:/page/greet.mu`name]")
        File(folder, "pages/greet.mu").writeText("#!c=0\n>Hello {field_name}")
        File(folder, "files/notes.txt").writeText("x".repeat(1000))
        PageNode(Identity.create(), folder, "Test node").also { it.announce() }
    }

    @Test fun pagesFormsAndFilesThroughTheBoundService() {
        val node = this.node

        val vm = app.component.viewModelFactory(null).create(BrowserViewModel::class.java, CreationExtras.Empty)
        fun title() = await("page") { (vm.statusState.getValue() as? LoadedStatus)?.document?.title }
        vm.navigate(node.destination.hexHash, "/page/index.mu")
        assertEquals("Node", title())
        vm.cachePage("name", "Ada")
        vm.navigateToLink(":/page/greet.mu", listOf("name"))
        await("answer") { title().takeIf { it != "Node" } }
        assertEquals("Hello Ada", title())
        vm.navigateToLink(":/file/notes.txt", emptyList<String>())
        val file = await("file") { (vm.pageRequestState.getValue() as Holder).takeIf { it.fileData != null } }
        assertEquals("notes.txt", file.existingFilename)
        assertEquals(1000, file.fileData!!.size)
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    @Test fun anAnnounceOpensTheBrowserOnItsNode() {
        val hash = node.destination.hexHash
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        lateinit var navigator: NavHostController
        // The app's graph in MainActivity, so that screens get their view models from the app's factory.
        activity.setContent {
            navigator = rememberNavController()
            NavHost(navigator, "interface_management") { NavRoutes(navigator, null, null, null, null, activity, null, null, null, null, null, null).invoke(this) }
        }
        shadowOf(Looper.getMainLooper()).idle()
        navigator.navigate("announce_detail/$hash")
        val root = ((activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest)
        fun texts() = nodes(root.semanticsOwner.rootSemanticsNode).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        await("announce") { texts().takeIf { "Browse pages" in it } }
        nodes(root.semanticsOwner.rootSemanticsNode).first { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "Browse pages" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        await("page on screen") { texts().takeIf { "Node" in it } }
        assertEquals("nomadnet_browser/{destinationHash}?path={path}", navigator.currentDestination?.route)
        controller.pause().stop().destroy()
    }
}
