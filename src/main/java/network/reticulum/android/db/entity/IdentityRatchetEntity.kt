package network.reticulum.android.db.entity

/** A ratchet key heard from a destination, kept until it expires. */
data class IdentityRatchetEntity(
    val destinationHash: ByteArray,
    val ratchet: ByteArray,
    val receivedAt: Long,
    val expiresAt: Long,
)
