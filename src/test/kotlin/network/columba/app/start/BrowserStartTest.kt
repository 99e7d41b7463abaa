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
import unnamed.RemoteRnsBackend

/**
 * K1, K2 from the start: the browser's view model as the app's graph builds it asks the bound
 * backend service, which fetches a node's page, a form's answer and a file over the mesh.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserStartTest {
    @After fun stopStack() = Reticulum.stop()

    private fun <T> await(what: String, read: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no $what")
    }

    @Test fun pagesFormsAndFilesThroughTheBoundService() {
        val app = RuntimeEnvironment.getApplication() as ColumbaApplication
        val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), service.onBind(Intent()))

        val folder = Files.createTempDirectory("node").toFile()
        File(folder, "pages").mkdirs()
        File(folder, "files").mkdirs()
        File(folder, "pages/index.mu").writeText(">Node\n`<name`>\n`[Greet`:/page/greet.mu`name]")
        File(folder, "pages/greet.mu").writeText("#!c=0\n>Hello {field_name}")
        File(folder, "files/notes.txt").writeText("x".repeat(1000))
        val node = PageNode(Identity.create(), folder, "Test node")
        node.announce()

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
}
