package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import java.security.MessageDigest
import network.reticulum.destination.Destination

/**
 * What the contacts-only call gate reads: the setting, mirrored across processes by the settings
 * repository, and the saved contacts.
 */
class CallGateSettings(val preferenceStore: CrossProcessPreferences, val database: RoomDatabase) {
    /**
     * True when the caller's identity owns a saved contact, that is when its lxmf.delivery
     * destination is among the contacts.
     */
    suspend fun isContact(identityHash: String): Boolean {
        val destinationHash = deliveryHashOf(identityHash)
        return performSuspending(database, true, false) {
            val _stmt = it.prepare("SELECT COUNT(*) FROM contacts WHERE destinationHash = ?")
            try {
                _stmt.bindText(1, destinationHash)
                _stmt.step() && _stmt.getLong(0) > 0
            } finally {
                _stmt.close()
            }
        }
    }
}

/** The lxmf.delivery destination hash of an identity (both in hex). */
fun deliveryHashOf(identityHash: String): String {
    val identity = identityHash.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    // A destination hash is the truncated hash of the name hash and the identity hash.
    val digest = MessageDigest.getInstance("SHA-256").digest(Destination.nameHash("lxmf.delivery") + identity)
    return digest.copyOf(16).joinToString("") { "%02x".format(it) }
}
