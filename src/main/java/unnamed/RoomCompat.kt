/*
 * InsertionAdapter and UpdateAdapter each hold a Room adapter whose query and binding call back to
 * the subclass, and UpsertionAdapter pairs the two so that one upsert runs inside a blocking write
 * on the insertion adapter's database. SharedSqliteStatement hands out statements that only record
 * their bindings until step. At that point a connection is taken, the SQL is prepared, the
 * recorded values are bound, and the statement is run and closed. RoomSqlQuery holds a pooled
 * query for reads, and CursorHelper finds a column by name.
 */
package unnamed

/*
 * Hands-on for DAO code written against Room's older adapter shapes (adapters built with the
 * database, statements acquired and released, queries acquired as (count, sql)): each passes the
 * work to Room's current API (EntityInsertAdapter, EntityDeleteOrUpdateAdapter,
 * EntityUpsertAdapter, DBUtil.performBlocking, RoomSQLiteQuery, CursorUtil).
 */

import android.database.Cursor
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

abstract class InsertionAdapter(@JvmField val db: RoomDatabase) {
    abstract fun createQuery(): String
    abstract fun bind(statement: SQLiteStatement, entity: Any?)

    /**
     * The adapter is built with the instance, but its createQuery and bind call the subclass's
     * overrides only when Room uses them, so nothing of the subclass is read while the base
     * constructor runs.
     */
    internal val adapter = object : EntityInsertAdapter<Any?>() {
        override fun createQuery() = this@InsertionAdapter.createQuery()
        override fun bind(statement: SQLiteStatement, entity: Any?) = this@InsertionAdapter.bind(statement, entity)
    }
}

abstract class UpdateAdapter(@JvmField val db: RoomDatabase) {
    abstract fun createQuery(): String
    abstract fun bind(statement: SQLiteStatement, entity: Any?)

    internal val adapter = object : EntityDeleteOrUpdateAdapter<Any?>() {
        override fun createQuery() = this@UpdateAdapter.createQuery()
        override fun bind(statement: SQLiteStatement, entity: Any?) = this@UpdateAdapter.bind(statement, entity)
    }
}

/** Inserts, or updates the row with the same key where the insert meets a unique constraint. */
class UpsertionAdapter(private val insertion: InsertionAdapter, update: UpdateAdapter) {
    private val upsert = EntityUpsertAdapter(insertion.adapter, update.adapter)

    fun upsert(entity: Any?) {
        // False and true ask for a writable connection inside a transaction, so a failure during
        // the upsert is rolled back. The call blocks the calling thread until the write ends.
        performBlocking(insertion.db, false, true) { upsert.upsert(it, entity) }
    }
}

/**
 * A write statement whose values are bound first and run on step(), on one of the database's
 * connections.
 */
abstract class SharedSqliteStatement(private val db: RoomDatabase) {
    abstract fun createQuery(): String

    fun acquire(): SQLiteStatement = BoundStatement(db, createQuery())

    /**
     * Closing these statements only drops their recorded bindings; no connection is held between
     * calls.
     */
    fun release(statement: SQLiteStatement) = statement.close()

    private class BoundStatement(private val db: RoomDatabase, private val sql: String) : SQLiteStatement {
        // Bindings are kept as closures keyed by index, so binding an index again replaces its
        // earlier value, and stepping does not clear them, so the statement can be run again with
        // the same values.
        private val bindings = HashMap<Int, (SQLiteStatement) -> Unit>()

        override fun bindBlob(index: Int, value: ByteArray) { bindings[index] = { it.bindBlob(index, value) } }
        override fun bindDouble(index: Int, value: Double) { bindings[index] = { it.bindDouble(index, value) } }
        override fun bindLong(index: Int, value: Long) { bindings[index] = { it.bindLong(index, value) } }
        override fun bindText(index: Int, value: String) { bindings[index] = { it.bindText(index, value) } }
        override fun bindNull(index: Int) { bindings[index] = { it.bindNull(index) } }
        override fun clearBindings() = bindings.clear()

        // Each step takes its own connection and prepares the SQL afresh, so one acquired
        // statement can be stepped many times without keeping a prepared statement open.
        override fun step(): Boolean = performBlocking(db, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                // The closures run in HashMap order, not index order; each closure names its own
                // index, so the order does not change which value lands where.
                bindings.values.forEach { bind -> bind(statement) }
                statement.step()
            } finally {
                statement.close()
            }
        }

        // There is no prepared statement to rewind between steps, so reset leaves the bindings in
        // place.
        override fun reset() {}
        override fun close() = bindings.clear()

        // A write statement has no result row to read.
        override fun getBlob(index: Int): ByteArray = throw UnsupportedOperationException(sql)
        override fun getDouble(index: Int): Double = throw UnsupportedOperationException(sql)
        override fun getLong(index: Int): Long = throw UnsupportedOperationException(sql)
        override fun getText(index: Int): String = throw UnsupportedOperationException(sql)
        override fun isNull(index: Int): Boolean = throw UnsupportedOperationException(sql)
        override fun getColumnCount(): Int = 0
        override fun getColumnName(index: Int): String = throw UnsupportedOperationException(sql)
        override fun getColumnType(index: Int): Int = throw UnsupportedOperationException(sql)
    }
}

/** Room's pooled query, acquired as (argument count, sql). */
class RoomSqlQuery private constructor(private val query: RoomSQLiteQuery) : SupportSQLiteQuery {
    override val sql: String get() = query.sql
    override val argCount: Int get() = query.argCount
    override fun bindTo(statement: SupportSQLiteProgram) = query.bindTo(statement)

    /**
     * Indices are 1-based, as in SQLite.
     */
    fun bindBlob(index: Int, value: ByteArray) = query.bindBlob(index, value)

    /**
     * Returns the query to Room's pool; it must not be used after release.
     */
    fun release() = query.release()

    companion object {
        @JvmStatic
        fun acquire(argCount: Int, sql: String) = RoomSqlQuery(RoomSQLiteQuery.acquire(sql, argCount))
    }
}

object CursorHelper {
    @JvmStatic
    fun columnIndex(cursor: Cursor, name: String): Int = getColumnIndexOrThrow(cursor, name)
}
