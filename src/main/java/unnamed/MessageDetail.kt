package unnamed

import androidx.lifecycle.ViewModel
import androidx.sqlite.SQLiteConnection

/** The message detail screen: the merged flow (MergeSettingsFlow 4) observes one message through its repository. */
class MessageDetailViewModel(val repository: MessageSearchRepository) : ViewModel()

/** Observed message queries, merged into one class; kind 6: one message by id (null once gone). */
class MessageByIdQuery(private val messageId: String, private val kind: Int) : (SQLiteConnection) -> MessageRecord? {
    override fun invoke(connection: SQLiteConnection): MessageRecord? {
        if (kind != 6) throw IllegalArgumentException("No message query of kind $kind")
        val _stmt = connection.prepare("SELECT * FROM messages WHERE id = ?")
        try {
            _stmt.bindText(1, messageId)
            return if (_stmt.step()) readMessageRow(_stmt) else null
        } finally {
            _stmt.close()
        }
    }
}
