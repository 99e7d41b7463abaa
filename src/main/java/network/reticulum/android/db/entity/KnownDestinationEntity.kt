package network.reticulum.android.db.entity

/** A destination whose public key has been heard, with the app data of its last announce. */
data class KnownDestinationEntity(
    val destinationHash: ByteArray,
    val packetHash: ByteArray,
    val publicKey: ByteArray,
    val appData: ByteArray?,
    val lastSeen: Long,
)
