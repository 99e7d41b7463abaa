package network.columba.app.start

import android.app.Notification
import android.app.NotificationManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class OpenChatStartTest : ChatStartBase() {
    @Test fun aMessageIntoTheOpenChatIsNeitherNotifiedNorUnreadWhileTheAppIsShown() {
        openChat()
        peerSends("Hi there")
        screen.awaitUntil { "Hi there" in screen.texts() }
        val notifications = shadowOf(app.app.getSystemService(NotificationManager::class.java))
        assertTrue(notifications.allNotifications.isEmpty())
        // With the app left, the chat is no longer on screen: a message is notified; back in the chat it is read.
        app.controller.pause()
        peerSends("Still there?")
        // Titled with the name the chats list shows.
        screen.awaitUntil { notifications.allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == "Alice" } }
        app.controller.resume()
        screen.awaitUntil { "Still there?" in screen.texts() }
        app.controller.get().onBackPressedDispatcher.onBackPressed()
        screen.awaitUntil { "Chats" in screen.texts() }
        screen.click("Chats")
        screen.awaitUntil { "Still there?" in screen.texts() }
        assertFalse("1" in screen.texts())
    }
}
