package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

/** DAO of messages. */
class MessageDao(@JvmField val database: RoomDatabase) {
    suspend fun insertMessage(message: MessageRecord) {
        performSuspending(database, false, true) {
            val _stmt = it.prepare(
                "INSERT OR REPLACE INTO `messages` (`id`,`identityHash`,`conversationHash`,`content`,`timestamp`,`isFromMe`,`status`,`isRead`,`fieldsJson`,`replyToMessageId`) VALUES (?,?,?,?,?,?,?,?,?,?)",
            )
            try {
                _stmt.bindText(1, message.id)
                _stmt.bindText(2, message.identityHash)
                _stmt.bindText(3, message.conversationHash)
                _stmt.bindText(4, message.content)
                _stmt.bindLong(5, message.timestamp)
                _stmt.bindLong(6, if (message.isFromMe) 1L else 0L)
                _stmt.bindText(7, message.status)
                _stmt.bindLong(8, if (message.isRead) 1L else 0L)
                if (message.fieldsJson == null) _stmt.bindNull(9) else _stmt.bindText(9, message.fieldsJson)
                if (message.replyToMessageId == null) _stmt.bindNull(10) else _stmt.bindText(10, message.replyToMessageId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    suspend fun updateStatus(id: String, status: String) {
        performSuspending(database, false, true) { update(it, "UPDATE messages SET status = ? WHERE id = ?", status, id) }
    }

    /** Gives the message the hash of its new send, which later delivery events name. */
    suspend fun updateId(id: String, newId: String) {
        performSuspending(database, false, true) { update(it, "UPDATE messages SET id = ? WHERE id = ?", newId, id) }
    }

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
