package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** Contacts of the active identity, over the contacts DAO. */
class ContactRepository(
    private val contactDao: ContactDao,
    private val identityStore: IdentityStore,
) {
    /** Number of the identity's contacts. */
    fun getContactsData(identityHash: String): Flow<Int> = contactDao.getContactCount(identityHash)

    /** The identity's contacts added in the given time window. */
    fun getRecentContactsData(identityHash: String, since: Long, until: Long): Flow<List<ContactRecord>> =
        contactDao.getContactsAddedBetween(identityHash, since, until)

    /** The identity's contacts, pinned first. */
    fun getContacts(identityHash: String): Flow<List<ContactRecord>> = contactDao.getContacts(identityHash)

    /** The identity's most recently added contact. */
    fun getContactKind(identityHash: String): Flow<ContactRecord?> = contactDao.getNewestContact(identityHash)

    suspend fun addContact(destinationHash: String, publicKey: ByteArray?, nickname: String?) {
        val identity = identityStore.getActiveIdentitySync() ?: return
        contactDao.insertContact(identity.hash, destinationHash, publicKey, nickname)
    }

    /** True when [destinationHash] is a saved contact of the active identity. */
    suspend fun isContact(destinationHash: String): Boolean {
        val identity = identityStore.getActiveIdentitySync() ?: return false
        return contactDao.getContacts(identity.hash).first().any { it.destinationHash == destinationHash }
    }

    suspend fun deleteContact(destinationHash: String) {
        val identity = identityStore.getActiveIdentitySync() ?: return
        contactDao.deleteContact(identity.hash, destinationHash)
    }

    /** Clears the contact's key for another identity resolution; fails with no active identity. */
    suspend fun resetContact(destinationHash: String): Result<Unit> = runCatching {
        val identity = checkNotNull(identityStore.getActiveIdentitySync()) { "No active identity" }
        contactDao.resetContact(identity.hash, destinationHash)
    }

    suspend fun togglePin(destinationHash: String) {
        val identity = identityStore.getActiveIdentitySync() ?: return
        contactDao.togglePin(identity.hash, destinationHash)
    }

    /** Stores a contact's key once its identity is known; does nothing with no active identity. */
    suspend fun updateContactKey(destinationHash: String, publicKey: ByteArray) {
        val identity = identityStore.getActiveIdentitySync() ?: return
        contactDao.updateContactKey(identity.hash, destinationHash, publicKey)
    }
}
