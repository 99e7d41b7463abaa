package network.columba.app.start

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import java.io.File
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.StartedApp
import network.columba.app.data.db.ColumbaDatabase
import network.columba.app.whileMainLooperTurns
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import unnamed.AnnounceRecord
import unnamed.MessageRepository
import unnamed.NotificationPreferences

/**
 * From the start: images shared into the app open the chats once and hold no route; a peer blocked on the Contacts tab is listed under Settings -> Blocked users and
 * unblocked there; Settings -> Notifications writes a switch, and turning notifications on asks for the permission to post them; Settings -> Share the app serves the
 * installed APK at the address it shows; a message's row in its chat opens the message's details, which follow the stored message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWifiAddress::class])
class SettingsSubScreensTest {
    @Test fun blockedUsersNotificationsSharingAndMessageDetails() = StartedApp().use { app ->
        val screen = app.skipOnboarding().screen
        val hash = "b".repeat(32)
        whileMainLooperTurns {
            (app.app.component.columbaDatabase.get() as ColumbaDatabase).announceDao().upsertAnnounce(AnnounceRecord(hash, "Bob", byteArrayOf(1, 2),
                null, 1, System.currentTimeMillis(), "PEER", null, null, "lxmf.delivery", false, null, null, null, null, null))
            (app.app.component.messageRepository.get() as MessageRepository).saveSentMessage("m1", hash, "hello Bob", "sent", "direct", null)
        }
        // Images shared meanwhile open the chats once; the user may still go elsewhere.
        app.controller.newIntent(Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/photo")))
        screen.awaitUntil { "Pick the chat for 1 shared images" in screen.texts() }
        screen.click("Contacts")
        screen.awaitUntil { "Block" in screen.texts() }
        screen.click("Block")
        screen.click("Settings")
        screen.awaitUntil { "Blocked users" in screen.texts() }
        screen.click("Blocked users")
        screen.awaitUntil { "Unblock" in screen.texts() }
        screen.click("Unblock")
        screen.awaitUntil { "Unblock" !in screen.texts() }

        screen.click("Back")
        screen.awaitUntil { "Notifications" in screen.texts() }
        screen.click("Notifications")
        screen.awaitUntil { "Sound" in screen.texts() }
        screen.click("Sound")
        screen.awaitUntil { !runBlocking { NotificationPreferences(app.app).fifthSettingFlow.first() } }
        // Turned on again, notifications need the permission to post them: asked for, and on once allowed.
        screen.click("Notifications")
        screen.awaitUntil { screen.nodes().any { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.Off && it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Notifications" } == true } }
        screen.click("Notifications")
        app.allowWhenAsked(Manifest.permission.POST_NOTIFICATIONS)
        screen.awaitUntil { runBlocking { NotificationPreferences(app.app).firstSettingFlow.first() } }

        screen.click("Back")
        screen.awaitUntil { "Share the app" in screen.texts() }
        screen.click("Share the app")
        screen.awaitUntil { "Start sharing" in screen.texts() }
        val apk = ByteArray(50_000) { it.toByte() }
        app.app.applicationInfo.sourceDir = File.createTempFile("installed", ".apk").apply { writeBytes(apk) }.path
        screen.click("Start sharing")
        screen.awaitUntil { "Stop sharing" in screen.texts() }
        assertArrayEquals(apk, URL(screen.texts().first { it.startsWith("http://") }).readBytes())

        screen.click("Back")
        screen.awaitUntil { "Chats" in screen.texts() }
        screen.click("Chats")
        screen.awaitUntil { "Bob" in screen.texts() }
        screen.click("Bob")
        screen.awaitUntil { "Details" in screen.texts() }
        screen.click("Details")
        screen.awaitUntil { "Status: sent" in screen.texts() && "Delivery: direct" in screen.texts() }
        // The details follow the stored message.
        whileMainLooperTurns { (app.app.component.messageRepository.get() as MessageRepository).updateMessageStatus("m1", "delivered") }
        screen.awaitUntil { "Status: delivered" in screen.texts() }
    }
}

/** This machine has no Wi-Fi; the address a phone beside it would open stands in as the loopback one. */
@Implements(className = "network.columba.app.service.ApkSharingServer\$Companion")
class ShadowWifiAddress {
    @Implementation
    fun getLocalIpAddress(): String = "127.0.0.1"
}
