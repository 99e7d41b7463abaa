/*
 * Room insert adapter for conversations rows, used by FetchLatestLambda kind 14 through the DAO's
 * flowHolder: createQuery gives the SQL and bind fills its placeholders from a FetchRequest.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

/** The conversation DAO's insert adapter: writes a conversations row, replacing one with the same key. */
class FlowHolder(@Suppress("unused") private val dao: StateController) : EntityInsertAdapter<FetchRequest>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `conversations` (`peerHash`,`identityHash`,`peerName`,`lastMessage`,`lastMessageTimestamp`,`unreadCount`) VALUES (?,?,?,?,?,?)"

    /**
     * Indices 1 to 6 follow the column list in createQuery, so changing the order of one without
     * the other stores values in the wrong columns.
     */
    override fun bind(statement: SQLiteStatement, entity: FetchRequest) {
        statement.bindText(1, entity.peerHash)
        statement.bindText(2, entity.identityHash)
        statement.bindText(3, entity.peerName)
        statement.bindText(4, entity.lastMessage)
        statement.bindLong(5, entity.lastMessageTimestamp)
        statement.bindLong(6, entity.unreadCount.toLong())
    }
}
