package network.columba.app.announces

import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.paging.PagingSource
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.columba.app.ColumbaApplication
import network.columba.app.data.db.ColumbaDatabase
import network.columba.app.rns.host.ReticulumService
import network.reticulum.Reticulum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ActionDispatcher
import unnamed.AnnounceListItem
import unnamed.AnnounceRecord
import unnamed.ContextStore
import unnamed.IndexStore
import unnamed.MessageStore
import unnamed.Repository
import unnamed.Services
import unnamed.SettingsStore2
import unnamed.StorageProvider
import unnamed.toHex

/** D2: a peer's announce heard by the service's stack is kept, listed by type and text, and deleted from the list. */
@RunWith(RobolectricTestRunner::class)
class AnnouncesTest {
    private val app = org.robolectric.RuntimeEnvironment.getApplication() as ColumbaApplication

    @After fun stop() = Reticulum.stop()

    /** A second device: a backend with its own files, on the same mesh. */
    private fun peer(folder: String): StorageProvider {
        val context = object : ContextWrapper(app) {
            override fun getFilesDir() = File(app.filesDir, folder).apply { mkdirs() }
            override fun getApplicationContext(): Context = this
        }
        val contexts = ContextStore(context)
        return StorageProvider(context, MessageStore(), IndexStore(SettingsStore2(context, contexts), contexts))
    }

    /** The announce list as the Network tab pages it (ActionDispatcher 1). */
    private suspend fun list(types: List<String>, text: String): List<String> {
        val repository = Repository((app.component.columbaDatabase.get() as ColumbaDatabase).announceDao())
        @Suppress("UNCHECKED_CAST")
        val source = ActionDispatcher(ArrayList(types), text, repository, 1).run() as PagingSource<Int, AnnounceListItem>
        val page = source.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        return page.data.map { it.announce.peerName }
    }

    @Test fun heardPeerIsKeptListedAndDeleted() = runBlocking {
        val dao = (app.component.columbaDatabase.get() as ColumbaDatabase).announceDao()
        // An announce last heard 31 days ago is gone after the service's start cleanup.
        dao.upsertAnnounce(AnnounceRecord("00".repeat(16), "Stale", byteArrayOf(1), null, 1, System.currentTimeMillis() - 31L * 86_400_000,
            "PEER", null, null, null, false, null, null, null, null, null))
        val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        // The service brings its stack up by itself.
        withTimeout(15_000) { while (runCatching { service.rnsBackend.coreApi().identity().getOrThrow() }.isFailure) delay(50) }

        val bob = peer("bob")
        bob.coreApi().start().getOrThrow()
        bob.coreApi().announce("Bob").getOrThrow()
        val bobHash = bob.lxmfApi().getLxmfIdentity().getOrThrow().destinationHash.toHex()
        withTimeout(15_000) { while (dao.getAnnounce(bobHash) == null) delay(50) }

        assertEquals("PEER", dao.getAnnounce(bobHash)!!.nodeType)
        assertEquals(listOf("Bob"), list(listOf("PEER"), "bo"))
        assertEquals(emptyList<String>(), list(listOf("NODE"), ""))
        assertEquals(emptyList<String>(), list(emptyList(), "alice"))

        // The Network tab's view model, as the graph builds it, deletes the announce.
        val viewModel = app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory())
            .create(Services::class.java, CreationExtras.Empty)
        viewModel.deleteAnnounce(bobHash)
        withTimeout(5_000) {
            while (dao.getAnnounce(bobHash) != null) {
                shadowOf(Looper.getMainLooper()).idle()
                delay(20)
            }
        }
        assertNull(dao.getAnnounce("00".repeat(16)))
    }
}
