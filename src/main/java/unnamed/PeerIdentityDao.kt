package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending

/** DAO of peer_identities; the query stands in RegionQueryLambda case 9. */
class PeerIdentityDao(@JvmField val database: RoomDatabase) {
    @Suppress("UNCHECKED_CAST")
    suspend fun getAllPeerIdentities(): List<PeerIdentity> = performSuspending(database, true, false) {
        RegionQueryLambda(9).invoke(it) as List<PeerIdentity>
    }
}
