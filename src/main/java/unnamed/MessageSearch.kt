package unnamed

import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The message search screen's source: the merged flow (MergeSettingsFlow 2) reads its repository. */
class MessageHolder(val repository: MessageSearchRepository)

/** Signals that the message list must be read again; starts with one signal so the first read runs. */
class RefreshTrigger {
    private val count = MutableStateFlow(0)

    fun asFlow(): Flow<Int> = count

    fun refresh() {
        count.value++
    }
}

/** The stored messages, read whole or by a search text, again on each refresh. */
class MessageSearchRepository(val dao: MessageDao) {
    val refreshTrigger = RefreshTrigger()

    suspend fun query(sql: String, vararg args: String): List<MessageRecord> = performSuspending(dao.database, true, false) {
        val _stmt = it.prepare(sql)
        try {
            args.forEachIndexed { i, arg -> _stmt.bindText(i + 1, arg) }
            val result = mutableListOf<MessageRecord>()
            while (_stmt.step()) result.add(readMessageRow(_stmt))
            result
        } finally {
            _stmt.close()
        }
    }
}

/** A messages row read from SELECT * (the columns in table order). */
internal fun readMessageRow(_stmt: SQLiteStatement): MessageRecord =
    MessageRecord(
        _stmt.getText(0), _stmt.getText(1), _stmt.getText(2), _stmt.getText(3), _stmt.getLong(4), _stmt.getLong(5) != 0L,
        _stmt.getText(6), _stmt.getLong(7) != 0L, if (_stmt.isNull(8)) null else _stmt.getText(8), if (_stmt.isNull(9)) null else _stmt.getText(9),
    )

/** Each refresh: every message, newest first. */
class LoadAllMessages(
    @Suppress("unused") private val kind: Int,
    @Suppress("unused") completion: Continuation<Any?>?,
    private val repository: MessageSearchRepository,
) : suspend (Any?) -> List<MessageRecord> {
    override suspend fun invoke(trigger: Any?): List<MessageRecord> =
        repository.query("SELECT * FROM messages ORDER BY timestamp DESC")
}

/** Each refresh: the messages whose text holds the pattern, newest first. */
class SearchMessages(
    @Suppress("unused") private val kind: Int,
    @Suppress("unused") completion: Continuation<Any?>?,
    private val repository: MessageSearchRepository,
    private val pattern: String?,
) : suspend (Any?) -> List<MessageRecord> {
    override suspend fun invoke(trigger: Any?): List<MessageRecord> =
        repository.query("SELECT * FROM messages WHERE content LIKE '%' || ? || '%' ORDER BY timestamp DESC", pattern.orEmpty())
}
