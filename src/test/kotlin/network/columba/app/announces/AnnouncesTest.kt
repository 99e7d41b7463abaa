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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.content.ComponentName
import android.content.Intent
import kotlinx.coroutines.flow.first
import network.columba.app.service.IdentityResolutionManager
import org.junit.Assert.assertArrayEquals
import unnamed.ActionDispatcher
import unnamed.ConnectionResult
import unnamed.ContactRepository
import unnamed.IdentityData
import unnamed.IdentityRepository
import unnamed.RemoteRnsBackend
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

/** A peer's announce heard by the service's stack is kept, listed by type and text, and deleted from the list. */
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

    /** The backend service as Android starts it; it brings its stack up by itself. */
    private suspend fun startService(): ReticulumService {
        val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        withTimeout(15_000) { while (runCatching { service.rnsBackend.coreApi().identity().getOrThrow() }.isFailure) delay(50) }
        return service
    }

    /**
     * A peer on another device announces under [name]; returns its identity once the service has kept
     * the announce with that name (the backend's start may announce it first without one).
     */
    private suspend fun peerAnnounces(name: String): IdentityData {
        val bob = peer(name)
        bob.coreApi().start().getOrThrow()
        bob.coreApi().announce(name).getOrThrow()
        val identity = bob.lxmfApi().getLxmfIdentity().getOrThrow()
        val dao = (app.component.columbaDatabase.get() as ColumbaDatabase).announceDao()
        withTimeout(15_000) { while (dao.getAnnounce(identity.destinationHash.toHex())?.peerName != name) delay(50) }
        return identity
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
        // An announce last heard 31 days ago is removed by the service's clean-up once its stack runs.
        dao.upsertAnnounce(AnnounceRecord("00".repeat(16), "Stale", byteArrayOf(1), null, 1, System.currentTimeMillis() - 31L * 86_400_000,
            "PEER", null, null, null, false, null, null, null, null, null))
        startService()

        val bobHash = peerAnnounces("Bob").destinationHash.toHex()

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
        withTimeout(5_000) { while (dao.getAnnounce("00".repeat(16)) != null) delay(20) }
    }

    /** A contact saved by hash alone gets its key once the peer has been heard. */
    @Test fun contactSavedBeforeItsKeyIsResolvedFromTheHeardAnnounce() = runBlocking {
        val service = startService()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), service.onBind(Intent()))
        val ui = app.component.backendConnection.get() as ConnectionResult
        shadowOf(Looper.getMainLooper()).idle()
        withTimeout(10_000) { ui.isConnectedFlow.first { it } }

        // The service's first start makes the active identity the contact is saved under.
        val me = withTimeout(10_000) { (app.component.identityRepository.get() as IdentityRepository).activeIdentityFlow.first { it != null } }!!.hash
        val contacts = app.component.contactRepository.get() as ContactRepository
        val bob = peerAnnounces("Carol")
        val bobHash = bob.destinationHash.toHex()
        contacts.addContact(bobHash, null, "Carol")

        (app.component.identityResolutionManager.get() as IdentityResolutionManager).retryResolution(bobHash)
        assertArrayEquals(bob.publicKey, contacts.getContacts(me).first().single().publicKey)
    }
}
