package unnamed

import androidx.sqlite.SQLiteConnection

/**
 * The conversation DAO's query blocks merged into one class; the kind picks the block. Kind 14
 * writes the request's conversation row through the DAO's insert adapter.
 */
class FetchLatestLambda(
    private val dao: StateController,
    private val kind: Int,
    private val request: FetchRequest,
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        when (kind) {
            14 -> dao.flowHolder.insert(connection, request)
            else -> throw IllegalArgumentException("No conversation query $kind")
        }
    }
}
