/*
 * Drives the browser view model against a fake node that serves pages from a map, against a real
 * page node on the mesh, and through the composed screen. Each test calls navigate or
 * navigateToLink, then awaitStatus idles the main looper until the status becomes a loaded page or
 * an error, and the test reads the title or the recorded requests. JUnit makes a new instance for
 * each test, so every test gets a fresh PagesApi, view model and page cache. Comparing
 * api.requests with the pages visited shows when the cache answered instead of the node.
 */
package unnamed

import network.columba.app.data.db.ColumbaDatabase
import android.content.Context
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.room.Room
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
import network.reticulum.identity.Identity
import network.reticulum.nomadnet.PageNode
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A node's pages by path; each request is recorded with its form data. */
class PagesApi(val pages: MutableMap<String, String>) : NomadnetApi {
    /**
     * The view model's coroutines may append to this while the test thread reads it, so it is a
     * copy-on-write list. Each entry is the requested path and the request data string.
     */
    val requests = CopyOnWriteArrayList<Pair<String, String>>()

    /**
     * Paths under /file/ always succeed with a file response whose bytes are "file at " plus the
     * path. Any other path is looked up in pages, and an unknown one returns a failure, which the
     * view model shows as PageError. The timeout is ignored.
     */
    override suspend fun requestPage(nodeName: String, pagePath: String, requestData: String, timeout: Float): Result<Parcelable> {
        requests.add(pagePath to requestData)
        if (pagePath.startsWith("/file/")) {
            val data = "file at $pagePath".toByteArray()
            return Result.success(PageResponse("file", "", pagePath, null, data, data.size.toLong()))
        }
        val content = pages[pagePath] ?: return Result.failure(IllegalStateException("No page at $pagePath"))
        return Result.success(PageResponse("page", content, pagePath, null, null, 0L))
    }

    override suspend fun performAction() {}

    override suspend fun requestProgress(): Float = 0f

    override suspend fun requestPath(): String? = null
}

@RunWith(RobolectricTestRunner::class)
class BrowserViewModelTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val node = "a1b2c3d4e5f60718293a4b5c6d7e8f90"
    /**
     * The index page has a field name with default Bob and a link that sends it together with
     * lang=en. hello.mu carries #!c=0, so the cache test sees it requested on every visit. live.mu
     * embeds time.mu as a partial with id t.
     */
    private val api = PagesApi(mutableMapOf(
        "/page/index.mu" to ">Home\nName: `<24|name`Bob>\n`[Send`:/page/hello.mu`name|lang=en]\n`[Other`:/page/other.mu]",
        "/page/hello.mu" to "#!c=0\n>Hello\nHi",
        "/page/live.mu" to ">Live\n`{:/page/time.mu`0`t}",
        "/page/time.mu" to ">Noon",
        "/page/other.mu" to ">Other\n`[Back home`:/page/index.mu]",
    ))
    /**
     * Each browser gets its own page cache and a settings repository over a new in-memory Room
     * database.
     */
    private fun browser(api: NomadnetApi) = BrowserViewModel(api, PageCache(),
        SettingsRepository(ctx, SettingsDataSource(DraftDao(
            Room.inMemoryDatabaseBuilder(ctx, ColumbaDatabase::class.java).build()))))
    private val vm = browser(api)

    /** Runs the main looper until the view model shows a page or an error. */
    private fun awaitStatus(vm: BrowserViewModel = this.vm): PageStatus {
        // Gives up after at most 500 rounds of idling and 10 ms sleeps, roughly five seconds.
        // Idling the main looper runs the work the view model posted there.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            val status = vm.statusState.getValue() as PageStatus
            if (status is LoadedStatus || status is PageError) return status
            Thread.sleep(10)
        }
        throw AssertionError("no page")
    }

    /**
     * Throws a ClassCastException if the page ended in PageError.
     */
    private fun shownTitle(vm: BrowserViewModel = this.vm) = (awaitStatus(vm) as LoadedStatus).document.title

    /**
     * Polls up to 1000 times at 10 ms without idling the looper. It returns the holder even if
     * fileData is still null, so callers then fail on their !!.
     */
    private fun awaitFile(vm: BrowserViewModel = this.vm): Holder {
        repeat(1000) { if ((vm.pageRequestState.getValue() as Holder).fileData == null) Thread.sleep(10) }
        return vm.pageRequestState.getValue() as Holder
    }

    @Test
    fun parserFindsHeadingsLinksFieldsAndPartials() {
        // The title comes from the > heading with the `! markers removed. The link carries its
        // field list split on |, and the partial line starts the last section.
        val doc = PageParser.parse("#comment\n>Title `!bold`!\nA `[Go`:/page/a.mu`x|y] b\n`<?|pick|one|*`One> `<?|pick|two`Two> `<!|pw`>\n`{:/page/p.mu`30`clock}\nafter")
        assertEquals("Title bold", doc.title)
        val elements = doc.sections.flatMap { it.elements }
        assertEquals(LinkElement("Go", ":/page/a.mu", listOf("x", "y")), elements.filterIsInstance<LinkElement>().single())
        val fields = elements.filterIsInstance<FieldElement>()
        // Both options of the group pick report "one", the value of the option marked *. The empty
        // password field reports an empty string.
        assertEquals(listOf("one", "one", ""), fields.map { it.value })
        assertEquals(FieldKind.PASSWORD, fields[2].kind)
        // A partial line gives path, refresh and id in that order, so `30`clock becomes refresh 30
        // and id clock.
        assertEquals(PartialElement(":/page/p.mu", "clock", 30), doc.sections.last().elements.first())
    }

    @Test
    fun linkSendsTheFieldsAsTypedAndNavigateToo() {
        vm.navigate(node, "/page/index.mu")
        assertEquals("Home", shownTitle())
        // pagesState maps field names to their current values, and it starts from the default
        // written in the page text.
        assertEquals("Bob", (vm.pagesState.getValue() as Map<*, *>)["name"])
        vm.cachePage("name", "Ada")
        vm.navigateToLink(":/page/hello.mu", listOf("name", "lang=en"))
        assertEquals("Hello", shownTitle())
        // The named field name is sent as field_name with its current value, and the key=value
        // entry lang=en is sent as var_lang.
        assertEquals(JSONObject("{\"field_name\":\"Ada\",\"var_lang\":\"en\"}").toString(), api.requests.last().second)

        vm.goBack()
        vm.cachePage("name", "Eve")
        // A backtick suffix on the path names fields to send. The current value Eve of name goes
        // out although no link was tapped.
        vm.navigate(node, "/page/hello.mu`name")
        awaitStatus()
        assertEquals("{\"field_name\":\"Eve\"}", api.requests.last().second)
    }

    @Test
    fun historyKeepsTheLast50AndBackRestoresFields() {
        vm.navigate(node, "/page/index.mu")
        shownTitle()
        vm.cachePage("name", "Ada")
        vm.navigateToLink(":/page/other.mu", emptyList<String>())
        assertEquals("Other", shownTitle())
        // Number the pages shown from 0 to 61; even ones are index and odd ones are other. Each
        // navigation pushes the previous page, 61 pushes in all, and only the last 50 are kept.
        // Fifty backs therefore end on page 11, an Other page, after which goBack returns false
        // and hasHistoryState is false.
        repeat(60) { i ->
            vm.navigateToLink(if (i % 2 == 0) ":/page/index.mu" else ":/page/other.mu", emptyList<String>())
            awaitStatus()
        }
        assertEquals(50, vm.history.size)
        var backs = 0
        while (vm.goBack()) backs++
        assertEquals(50, backs)
        assertFalse(vm.hasHistoryState.getValue() as Boolean)
        assertEquals("Other", shownTitle())
    }

    @Test
    fun cachedPagesAreShownWithoutARequestUnlessThePageSaysNot() {
        vm.navigate(node, "/page/index.mu")
        shownTitle()
        vm.navigateToLink(":/page/other.mu", emptyList<String>())
        shownTitle()
        vm.navigateToLink(":/page/index.mu", emptyList<String>())
        shownTitle()
        vm.navigateToLink(":/page/hello.mu", emptyList<String>())
        shownTitle()
        vm.navigateToLink(":/page/hello.mu", emptyList<String>())
        shownTitle()
        // The second visit to index is answered from the cache, so only four requests go out.
        // hello.mu is requested both times because of its #!c=0 header.
        assertEquals(listOf("/page/index.mu", "/page/other.mu", "/page/hello.mu", "/page/hello.mu"), api.requests.map { it.first })

        val cache = PageCache()
        var now = 0L
        // The cache reads time through its clock lambda, so the test moves time in milliseconds by
        // setting now.
        cache.clock = { now }
        cache.cachePage(node, "/page/a.mu", "#!c=60\nA", "A")
        now = 59_000
        // With #!c=60 the entry is still found 59,000 ms after caching and is gone at 60,000 ms.
        // The lifetime therefore counts in seconds, and reaching it exactly counts as expired.
        assertEquals("#!c=60\nA", cache.lookup(node, "/page/a.mu"))
        now = 60_000
        assertNull(cache.lookup(node, "/page/a.mu"))
    }

    @Test
    fun aMissingPageIsAnErrorAndRetryAsksAgain() {
        vm.navigate(node, "/page/none.mu")
        assertTrue(awaitStatus() is PageError)
        vm.navigate(node, "/page/index.mu")
        assertEquals("Home", shownTitle())
        // Retry asks the node again although the page is cached.
        api.pages["/page/index.mu"] = ">Home again"
        vm.retry()
        // shownTitle keeps being polled, up to 500 rounds, until the retried request replaces the
        // cached Home page.
        repeat(500) { if (shownTitle() == "Home") Thread.sleep(10) }
        assertEquals("Home again", shownTitle())
    }

    @Test
    fun aFileLinkDownloadsTheFile() {
        vm.navigate(node, "/page/index.mu")
        shownTitle()
        vm.navigateToLink(":/file/report.txt", emptyList<String>())
        val file = awaitFile()
        // The file name is the last path segment, and result holds the byte count: "file at " is 8
        // bytes and "/file/report.txt" is 16, giving 24.
        assertEquals("report.txt", file.existingFilename)
        assertEquals("file at /file/report.txt", String(file.fileData!!))
        assertEquals(24L, file.result)
        assertFalse(file.isDownloading)
    }

    @Test
    fun partialsLoadAndReloadByTheirId() {
        vm.navigate(node, "/page/live.mu")
        shownTitle()
        // Partial states are keyed by pid: plus the partial's id, so id t is stored under pid:t.
        // The entry may be null at first, hence the ?. in the first wait.
        fun partial() = (vm.getPageController().linkStates.getValue() as Map<*, *>)["pid:t"] as PartialState?
        repeat(500) { if (partial()?.status != PartialStatus.LOADED) Thread.sleep(10) }
        assertEquals("Noon", partial()!!.document!!.title)
        api.pages["/page/time.mu"] = ">One"
        // A p: link names a partial by its id and makes it load again, so the new title One
        // replaces Noon in the same entry.
        vm.navigateToLink("p:t", emptyList<String>())
        repeat(500) { if (partial()!!.document!!.title == "Noon") Thread.sleep(10) }
        assertEquals(PartialStatus.LOADED, partial()!!.status)
        assertEquals("One", partial()!!.document!!.title)
    }

    @Test
    fun pagesFormsAndFilesComeFromAPageNodeOnTheMesh() {
        // The node serves files from the pages and files folders of a temporary directory.
        // greet.mu fills {field_name} from the request and opts out of caching.
        val folder = Files.createTempDirectory("node").toFile()
        File(folder, "pages").mkdirs()
        File(folder, "files").mkdirs()
        File(folder, "pages/index.mu").writeText(">Node\n`<name`>\n`[Greet`:/page/greet.mu`name]")
        File(folder, "pages/greet.mu").writeText("#!c=0\n>Hello {field_name}")
        File(folder, "files/notes.txt").writeText("x".repeat(1000))
        val node = PageNode(Identity.create(), folder, "Test node")
        // Announcing makes the node known on the mesh before the view model asks it for a page.
        node.announce()
        // The only difference from the other tests is the requester, which asks the mesh instead
        // of a map.
        val vm = browser(NodePageRequester())
        vm.navigate(node.destination.hexHash, "/page/index.mu")
        assertEquals("Node", shownTitle(vm))
        vm.cachePage("name", "Ada")
        vm.navigateToLink(":/page/greet.mu", listOf("name"))
        assertEquals("Hello Ada", shownTitle(vm))
        vm.navigateToLink(":/file/notes.txt", emptyList<String>())
        val file = awaitFile(vm)
        assertEquals("notes.txt", file.existingFilename)
        assertEquals(1000, file.fileData!!.size)
    }

    @Test
    fun aNodeThatDoesNotAnswerTimesOutIntoAnErrorAndRetryReachesItOnceUp() {
        val folder = Files.createTempDirectory("late").toFile()
        File(folder, "pages").mkdirs()
        File(folder, "pages/index.mu").writeText(">Late node")
        val identity = Identity.create()
        // The same identity with the aspects nomadnetwork and node gives the hash the page node
        // will have. The hash is computed before that node exists, so the first request has nobody
        // to answer it.
        val hash = network.reticulum.destination.Destination.create(identity, network.reticulum.common.DestinationDirection.OUT,
            network.reticulum.common.DestinationType.SINGLE, "nomadnetwork", "node").hexHash
        val requester = NodePageRequester()
        // The node's answer is waited for 1 s here instead of the browser's minute.
        val vm = browser(object : NomadnetApi by requester {
            override suspend fun requestPage(nodeName: String, pagePath: String, requestData: String, timeout: Float) =
                requester.requestPage(nodeName, pagePath, requestData, 1f)
        })
        vm.navigate(hash, "/page/index.mu")
        assertTrue(awaitStatus(vm) is PageError)

        PageNode(identity, folder, "Late node").announce()
        // The error screen's Retry asks for the page that failed.
        vm.navigate(vm.pendingDestination, vm.pendingPath)
        assertEquals("Late node", shownTitle(vm))
    }

    /**
     * Searches the view tree depth-first for the first view that is a Compose root.
     */
    private fun findRoot(v: View): ViewRootForTest? = v as? ViewRootForTest
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findRoot(g.getChildAt(it)) } }

    /**
     * Flattens a semantics tree, listing each parent before its children.
     */
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /**
     * Reads the unmerged tree, so each Text composable contributes its own strings in tree order.
     */
    private fun texts(root: ViewRootForTest) =
        nodes(root.semanticsOwner.unmergedRootSemanticsNode).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    @Test
    fun theScreenShowsThePageAndFollowsATappedLink() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { show(node, "/page/index.mu", object : ActionCallback2 { override fun run(): Any? = null }, { null }, vm) }
        shownTitle()
        shadowOf(Looper.getMainLooper()).idle()
        val root = findRoot(activity.window.decorView)!!
        assertTrue(texts(root).toString(), "Home" in texts(root))
        // The node carrying the link text may have no click action of its own. The walk climbs its
        // parents to the first node with OnClick and calls that action.
        val link = nodes(root.semanticsOwner.rootSemanticsNode).first { "Other" in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        generateSequence(link) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals("Other", shownTitle())
        // Recomposition after navigation runs on the main looper. The loop idles it, at most 100
        // rounds, until the new page's link text Back home appears.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); if ("Back home" !in texts(root)) Thread.sleep(10) }
        assertTrue(texts(root).toString(), "Back home" in texts(root))
    }
}
