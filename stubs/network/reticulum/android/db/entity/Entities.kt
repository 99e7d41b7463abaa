// Stand-in for the mesh stack's storage rows (network.reticulum.android.db.entity): discovered
// interfaces, known destinations and identity ratchets, as the DAOs of
// network.reticulum.android.db.dao read and write them.
package network.reticulum.android.db.entity

class DiscoveredInterfaceEntity(
    val discoveryHash: ByteArray,
    val type: String,
    val transport: Boolean,
    val name: String,
    val received: Long,
    val stampValue: Int,
    val transportId: String,
    val networkId: String,
    val hops: Int,
    val latitude: Double?,
    val longitude: Double?,
    val height: Double?,
    val reachableOn: String?,
    val port: Int?,
    val frequency: Long?,
    val bandwidth: Long?,
    val spreadingFactor: Int?,
    val codingRate: Int?,
    val modulation: String?,
    val channel: Int?,
    val ifacNetname: String?,
    val ifacNetkey: String?,
    val discovered: Long,
    val lastHeard: Long,
    val heardCount: Int,
)

/** A destination heard in an announce: its identity's public key and the app data it sent. */
class KnownDestinationEntity(
    val destinationHash: ByteArray,
    val publicKey: ByteArray,
    val appData: ByteArray?,
    val lastSeen: Long,
)

/** The latest ratchet key a destination announced, and when it was received. */
class IdentityRatchetEntity(
    val destinationHash: ByteArray,
    val ratchet: ByteArray,
    val received: Long,
)
