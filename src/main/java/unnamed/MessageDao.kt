/*
 * Stores and reads chat messages and per-peer conversation summaries on the Room database. Writes
 * run through performSuspending as transactions, while reads use createFlow over the listed
 * tables, so collectors get a fresh list each time those tables change. Each statement is
 * prepared, bound by 1-based index, stepped, and closed in a finally block. insertMessage and
 * readMessage share one column order (id through replyToMessageId), and readMessage relies on
 * SELECT * returning the columns in that order.
 */
package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/** DAO of messages. */
class MessageDao(@JvmField val database: RoomDatabase) {
    suspend fun insertMessage(message: MessageRecord) {
        performSuspending(database, false, true) {
            // INSERT OR REPLACE means a message stored again under an existing id overwrites the
            // earlier row instead of failing.
            val _stmt = it.prepare(
                "INSERT OR REPLACE INTO `messages` (`id`,`identityHash`,`conversationHash`,`content`,`timestamp`,`isFromMe`,`status`,`isRead`,`fieldsJson`,`replyToMessageId`) VALUES (?,?,?,?,?,?,?,?,?,?)",
            )
            try {
                _stmt.bindText(1, message.id)
                _stmt.bindText(2, message.identityHash)
                _stmt.bindText(3, message.conversationHash)
                _stmt.bindText(4, message.content)
                _stmt.bindLong(5, message.timestamp)
                // Booleans are stored as 1 or 0; readMessage turns any nonzero value back into
                // true.
                _stmt.bindLong(6, if (message.isFromMe) 1L else 0L)
                _stmt.bindText(7, message.status)
                _stmt.bindLong(8, if (message.isRead) 1L else 0L)
                // Nullable fields are bound as SQL NULL, which readMessage detects with isNull
                // before reading the text.
                if (message.fieldsJson == null) _stmt.bindNull(9) else _stmt.bindText(9, message.fieldsJson)
                if (message.replyToMessageId == null) _stmt.bindNull(10) else _stmt.bindText(10, message.replyToMessageId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    suspend fun updateStatus(id: String, status: String) {
        // The shared update helper binds its arguments in the order of the placeholders, so status
        // comes before id here.
        performSuspending(database, false, true) { update(it, "UPDATE messages SET status = ? WHERE id = ?", status, id) }
    }

    /** Gives the message the hash of its new send, which later delivery events name. */
    suspend fun updateId(id: String, newId: String) {
        performSuspending(database, false, true) { update(it, "UPDATE messages SET id = ? WHERE id = ?", newId, id) }
    }

    suspend fun deleteMessage(id: String) {
        performSuspending(database, false, true) {
            val _stmt = it.prepare("DELETE FROM messages WHERE id = ?")
            try {
                _stmt.bindText(1, id)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Notes a message in its conversation: the row is made on the first message, and later ones
     * replace the last message and add to the unread count.
     */
    suspend fun upsertConversation(conversation: FetchRequest) {
        performSuspending(database, false, true) {
            // On a conflict with an existing (peerHash, identityHash) row, peerName keeps its
            // stored value, and unreadCount adds the new value. For example, a stored count of 2
            // plus an incoming 1 gives 3, while an incoming 0 leaves it at 2.
            val _stmt = it.prepare(
                "INSERT INTO conversations (peerHash, identityHash, peerName, lastMessage, lastMessageTimestamp, unreadCount) VALUES (?,?,?,?,?,?) " +
                    "ON CONFLICT(peerHash, identityHash) DO UPDATE SET lastMessage = excluded.lastMessage, " +
                    "lastMessageTimestamp = excluded.lastMessageTimestamp, unreadCount = unreadCount + excluded.unreadCount",
            )
            try {
                _stmt.bindText(1, conversation.peerHash)
                _stmt.bindText(2, conversation.identityHash)
                _stmt.bindText(3, conversation.peerName)
                _stmt.bindText(4, conversation.lastMessage)
                _stmt.bindLong(5, conversation.lastMessageTimestamp)
                _stmt.bindLong(6, conversation.unreadCount.toLong())
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * The identity's conversations, newest first, each named as the app knows its peer (the saved
     * contact's nickname, else the announced name); a non-empty [query] keeps those whose name or hash has it.
     */
    fun observeConversations(identityHash: String, query: String): Flow<List<FetchRequest>> =
        createFlow(database, false, arrayOf("conversations", "contacts", "announces")) {
            // COALESCE picks the contact nickname first, then the announced name, then the stored
            // peerName. Because the filter wraps the query in '%', an empty query becomes '%%' and
            // keeps every row whose name or hash is not null.
            val _stmt = it.prepare(
                "SELECT * FROM (SELECT c.peerHash, c.identityHash, COALESCE(k.customNickname, a.peerName, c.peerName) AS peerName, c.lastMessage, " +
                    "c.lastMessageTimestamp, c.unreadCount FROM conversations c " +
                    "LEFT JOIN contacts k ON k.destinationHash = c.peerHash AND k.identityHash = c.identityHash " +
                    "LEFT JOIN announces a ON a.destinationHash = c.peerHash WHERE c.identityHash = ?) " +
                    "WHERE peerName LIKE '%' || ? || '%' OR peerHash LIKE '%' || ? || '%' ORDER BY lastMessageTimestamp DESC",
            )
            try {
                _stmt.bindText(1, identityHash)
                _stmt.bindText(2, query)
                // The query is bound twice because the same text is matched against both the name
                // and the hash.
                _stmt.bindText(3, query)
                val result = mutableListOf<FetchRequest>()
                while (_stmt.step()) {
                    result.add(
                        FetchRequest(_stmt.getText(0), _stmt.getText(1), _stmt.getText(2), _stmt.getText(3), _stmt.getLong(4), _stmt.getLong(5).toInt()),
                    )
                }
                result
            } finally {
                _stmt.close()
            }
        }

    /** The messages of one conversation, oldest first. */
    fun observeMessages(identityHash: String, conversationHash: String): Flow<List<MessageRecord>> =
        createFlow(database, false, arrayOf("messages")) {
            // With no DESC, the order is by ascending timestamp, so the oldest message comes
            // first.
            val _stmt = it.prepare("SELECT * FROM messages WHERE identityHash = ? AND conversationHash = ? ORDER BY timestamp")
            try {
                _stmt.bindText(1, identityHash)
                _stmt.bindText(2, conversationHash)
                val result = mutableListOf<MessageRecord>()
                while (_stmt.step()) result.add(readMessage(_stmt))
                result
            } finally {
                _stmt.close()
            }
        }

    suspend fun deleteConversation(identityHash: String, peerHash: String) {
        performSuspending(database, false, true) {
            // Both deletes bind identityHash and then peerHash, with the peer hash matched against
            // conversationHash in messages. They run in the same transaction, messages first.
            for (sql in listOf("DELETE FROM messages WHERE identityHash = ? AND conversationHash = ?", "DELETE FROM conversations WHERE identityHash = ? AND peerHash = ?")) {
                update(it, sql, identityHash, peerHash)
            }
        }
    }

    /**
     * The positions mirror the bind order of insertMessage, so a change to the table's column
     * order must be made in both places.
     */
    private fun readMessage(_stmt: SQLiteStatement): MessageRecord =
        MessageRecord(
            _stmt.getText(0), _stmt.getText(1), _stmt.getText(2), _stmt.getText(3), _stmt.getLong(4), _stmt.getLong(5) != 0L,
            _stmt.getText(6), _stmt.getLong(7) != 0L, if (_stmt.isNull(8)) null else _stmt.getText(8), if (_stmt.isNull(9)) null else _stmt.getText(9),
        )

    private fun update(connection: SQLiteConnection, sql: String, first: String, second: String) {
        val _stmt = connection.prepare(sql)
        try {
            _stmt.bindText(1, first)
            _stmt.bindText(2, second)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
