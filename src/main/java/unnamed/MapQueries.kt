package unnamed

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/** The array a combine of [flows] fills, one slot per flow. */
class FlowArrayFactory(private val flows: Array<*>, @Suppress("UNUSED_PARAMETER") index: Int) : () -> Array<Any?> {
    override fun invoke(): Array<Any?> = arrayOfNulls(flows.size)
}

/** Room's observed query under the name the map uses: [query] runs again on each change of [tables]. */
object DatabaseFlows {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun observeTables(db: RoomDatabase, tables: Array<String>, query: Function1<*, *>): Flow<Any?> =
        createFlow(db, false, tables) { connection -> (query as (SQLiteConnection) -> Any?)(connection) }
}

/**
 * kotlinx-coroutines' combine of [flows] into [collector]: each time one of them emits, once all
 * have, [transform] gets the latest value of each. Suspends until all the flows complete.
 */
@Suppress("UNCHECKED_CAST")
suspend fun combineFlowsInto(collector: FlowCollector<Any?>, transform: Any, flows: Array<Flow<Any?>>) {
    val step = transform as suspend (FlowCollector<Any?>, Array<Any?>) -> Unit
    combine(flows.asList()) { values -> values }.collect { values -> step(collector, values as Array<Any?>) }
}

/** Conversation queries by index. 19: the peers' names of every conversation, by peer hash. */
class ConversationsQuery(private val index: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? {
        if (index != 19) throw IllegalStateException("ConversationsQuery case $index")
        val stmt = connection.prepare("SELECT peerHash, peerName FROM conversations")
        try {
            val names = HashMap<String, String>()
            while (stmt.step()) {
                names[stmt.getText(0)] = stmt.getText(1)
            }
            return names
        } finally {
            stmt.close()
        }
    }
}

/** The announces of the peers that shared a location, with their icons, for naming and drawing markers. */
object MapAnnounceQuery {
    @JvmStatic
    fun read(connection: SQLiteConnection): List<MapAnnounceLookup> {
        val stmt = connection.prepare(
            "SELECT a.destinationHash, a.peerName, a.publicKey, pi.iconName, pi.foregroundColor, pi.backgroundColor " +
                "FROM announces a LEFT JOIN peer_icons pi ON a.destinationHash = pi.destinationHash " +
                "WHERE a.destinationHash IN (SELECT senderHash FROM received_locations)",
        )
        try {
            val result = ArrayList<MapAnnounceLookup>()
            while (stmt.step()) {
                fun text(i: Int) = if (stmt.isNull(i)) null else stmt.getText(i)
                result.add(
                    MapAnnounceLookup(
                        stmt.getText(0), stmt.getText(1), if (stmt.isNull(2)) null else stmt.getBlob(2),
                        text(3), text(4), text(5),
                    ),
                )
            }
            return result
        } finally {
            stmt.close()
        }
    }
}

/**
 * The map's name for the merged settings edit: the same class as ResetAction (arity, kind,
 * continuation); its kind 8 is MapViewModelCoroutine 13's edit.
 */
typealias SettingsEditAction = ResetAction
