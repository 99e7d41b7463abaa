/*
 * Tests the message and conversation DAOs on a file-backed database opened with the app's file
 * name and migration. One test moves a message to failed, back to pending, and to a new id,
 * reading it through the conversation DAO each time. The other saves a draft twice, reads it per
 * identity and deletes it.
 */
package network.columba.app.data

import androidx.room.Room
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.MessageRecord
import network.columba.app.data.db.ColumbaDatabase

/** The queries a sent, failed and retried message and a chat's draft go through. */
@RunWith(RobolectricTestRunner::class)
class MessagingDaoTest {
    private val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), ColumbaDatabase::class.java, "columba_database")
        .addMigrations(ColumbaDatabase.migration).allowMainThreadQueries().build()
    private val messages = db.messageDao()
    private val conversations = db.conversationDao()

    @Test fun failedMessageGetsTheHashOfItsRetry() = runBlocking {
        messages.insertMessage(MessageRecord("old", "me", "peer", "hi", 1L, true, "pending", true, null, null))
        messages.updateStatus("old", "failed")
        assertEquals("failed", (conversations.getMessageById("old") as MessageRecord).status)
        messages.updateStatus("old", "pending")
        // updateId moves the row to a new id: the old id no longer finds it, while the new id
        // returns the same content.
        messages.updateId("old", "new")
        assertNull(conversations.getMessageById("old"))
        assertEquals("hi", (conversations.getMessageById("new") as MessageRecord).content)
        messages.deleteMessage("new")
        assertNull(conversations.getMessageById("new"))
    }

    @Test fun draftIsKeptPerIdentityAndCleared() = runBlocking {
        conversations.saveDraft("me", "peer", "half a thought", 5L)
        // A second save for the same identity and peer replaces the first draft rather than adding
        // another.
        conversations.saveDraft("me", "peer", "a whole thought", 6L)
        assertEquals("a whole thought", conversations.getDraft("me", "peer"))
        // Drafts are looked up per identity, so other sees nothing for the same peer.
        assertNull(conversations.getDraft("other", "peer"))
        conversations.deleteDraft("me", "peer")
        assertNull(conversations.getDraft("me", "peer"))
        // No blocked_peers rows were written, so isBlocked must be false.
        assertFalse(db.blockedPeerDao().isBlocked("me", "peer"))
    }
}
