package network.columba.app.start

import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.StartedApp
import network.columba.app.data.db.ColumbaDatabase
import network.columba.app.whileMainLooperTurns
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AnnounceRecord
import unnamed.MessageRepository
import unnamed.NotificationPreferences

/**
 * From the start: images shared into the app open the chats once and hold no route; a peer blocked on the Contacts tab is listed under Settings -> Blocked users and
 * unblocked there; Settings -> Notifications writes a switch; Settings -> Share the app starts
 * sharing (without Wi-Fi here, it asks for the hotspot's permission); a message's row in its chat
 * opens the message's details.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsSubScreensTest {
    @Test fun blockedUsersNotificationsSharingAndMessageDetails() = StartedApp().use { app ->
        val screen = app.skipOnboarding().screen
        val hash = "b".repeat(32)
        whileMainLooperTurns {
            (app.app.component.columbaDatabase.get() as ColumbaDatabase).announceDao().upsertAnnounce(AnnounceRecord(hash, "Bob", byteArrayOf(1, 2),
                null, 1, System.currentTimeMillis(), "PEER", null, null, "lxmf.delivery", false, null, null, null, null, null))
            (app.app.component.messageRepository.get() as MessageRepository).saveSentMessage("m1", hash, "hello Bob", "delivered", "direct", null)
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

        screen.click("Back")
        screen.awaitUntil { "Share the app" in screen.texts() }
        screen.click("Share the app")
        screen.awaitUntil { "Start sharing" in screen.texts() }
        screen.click("Start sharing")
        screen.awaitUntil { "Grant permission" in screen.texts() }

        screen.click("Back")
        screen.awaitUntil { "Chats" in screen.texts() }
        screen.click("Chats")
        screen.awaitUntil { "Bob" in screen.texts() }
        screen.click("Bob")
        screen.awaitUntil { "Details" in screen.texts() }
        screen.click("Details")
        screen.awaitUntil { "Status: delivered" in screen.texts() && "Delivery: direct" in screen.texts() }
    }
}
