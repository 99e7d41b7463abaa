package network.columba.app.start

import android.app.NotificationManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class OpenChatStartTest : ChatStartBase() {
    @Test fun aMessageIntoTheOpenChatIsNeitherNotifiedNorUnread() {
        openChat()
        peerSends("Hi there")
        screen.awaitUntil { "Hi there" in screen.texts() }
        assertTrue(shadowOf(app.app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
        app.controller.get().onBackPressedDispatcher.onBackPressed()
        screen.awaitUntil { "Chats" in screen.texts() }
        screen.click("Chats")
        screen.awaitUntil { "Hi there" in screen.texts() }
        assertFalse("1" in screen.texts())
    }
}
