package network.columba.app.identity

import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import android.content.Intent
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import network.columba.app.waitFor
import network.columba.app.service.AutoAnnounceManager_Factory
import network.reticulum.identity.Identity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ActionDispatcher
import unnamed.ConversationStore
import unnamed.CoreApi
import unnamed.IdentityExporter
import unnamed.IdentityKeyLoader
import unnamed.IdentityRepository
import unnamed.LocalIdentityDao
import unnamed.NetworkStatusConnected
import unnamed.Recipient
import unnamed.SettingsRepository
import unnamed.SettingsState

private val unsupported = Proxy.newProxyInstance(CoreApi::class.java.classLoader, arrayOf(CoreApi::class.java)) { _, m, _ ->
    throw UnsupportedOperationException(m.name)
} as CoreApi

/** Key lookup and sharing, auto-announce: the active identity as the graph's classes use it. */
@RunWith(RobolectricTestRunner::class)
class IdentityKeysTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication
    private val identity = Identity.create()

    private fun addActiveIdentity() = runBlocking {
        val now = System.currentTimeMillis()
        (app.component.identityStore() as LocalIdentityDao).insertIdentity(
            Recipient(identity.hexHash, "Alice", "d".repeat(32), "/id", identity.sigPrv, null, 0, null, null, now, now, true, null, null, null))
    }

    @Test fun keyOfALocalIdentityIsLookedUpAndSharedAsText() = runBlocking {
        addActiveIdentity()
        val keys = app.component.conversationStore.get() as ConversationStore
        assertArrayEquals(identity.sigPrv, IdentityKeyLoader(keys, identity.hexHash, 0).keyData().getOrThrow())
        // A key kept unencrypted (version 0) is not a stored key of type 2.
        assertFalse(IdentityKeyLoader(keys, identity.hexHash, 0).hasKey())
        assertEquals("Identity not found: abcdef01...", IdentityKeyLoader(keys, "abcdef0123", 0).keyData().exceptionOrNull()?.message)

        // Share identity: the text a peer pastes, handed to the share sheet.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val exporter = app.component.identityExporter.get() as IdentityExporter
        ActionDispatcher(exporter, activity, mutableStateOf(SettingsState(displayName = "Alice")), 7).run()
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val hex = identity.publicKey.joinToString("") { "%02x".format(it) }
        assertEquals("Alice\nlxma://${"d".repeat(32)}:$hex", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test fun activeIdentityIsAnnouncedOnceAnIntervalWhileAutoAnnounceIsOn() {
        addActiveIdentity()
        val announced = mutableListOf<String?>()
        val core = object : CoreApi by unsupported {
            override val statusFlow = flowOf(NetworkStatusConnected.INSTANCE)
            override suspend fun announce(displayName: String?): Result<Unit> = Result.success(Unit).also { announced += displayName }
        }
        val settings = app.component.settingsRepository.get() as SettingsRepository
        // The mirror's file exists, as once the app has run: while it is missing, every multi-process read reloads it,
        // and a reload may drop a value written meanwhile.
        settings.getPreferences().edit().putLong("last_auto_announce_time", 0L).commit()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        AutoAnnounceManager_Factory.newInstance(settings, app.component.identityRepository.get() as IdentityRepository, core, scope)
        // The main looper turns as the app's would (the stored announce time reaches the file through it).
        waitFor("an announce") { announced.isNotEmpty() }
        assertEquals(listOf<String?>("Alice"), announced)
        waitFor("the announce time stored") { runBlocking { settings.lastAutoAnnounceTimeFlow.first() } != 0L }
        // The next one is due only after the interval (3 hours by default).
        val end = System.currentTimeMillis() + 500
        waitFor("half a second") { System.currentTimeMillis() > end }
        assertEquals(1, announced.size)
        scope.cancel()
    }
}
