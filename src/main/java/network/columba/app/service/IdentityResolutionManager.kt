package network.columba.app.service

import android.util.Log
import unnamed.ContactRepository
import unnamed.CoreApi
import unnamed.MessageRepository

/**
 * Finds the keys of contacts saved before their identity was known: the stack is asked to recall
 * the identity of the destination, and failing that, a path request makes the peer announce.
 */
class IdentityResolutionManager(
    private val contactRepository: ContactRepository,
    private val conversationRepository: MessageRepository,
    private val rnsCore: CoreApi,
) {
    /** Called after a contact's key was reset: looks the key up again, else requests a path. */
    suspend fun retryResolution(destinationHash: String) {
        val identity = rnsCore.recallIdentity(destinationHash).getOrNull()
        if (identity != null) {
            contactRepository.updateContactKey(destinationHash, identity.publicKey)
            Log.d(TAG, "Resolved identity for ${destinationHash.take(16)}")
        } else {
            requestPathForContact(destinationHash)
        }
    }

    /** The peer answers a path request with an announce, which carries its key. */
    suspend fun requestPathForContact(destinationHash: String) {
        rnsCore.requestPath(destinationHash).onFailure {
            Log.w(TAG, "Path request failed for ${destinationHash.take(16)}", it)
        }
    }

    private companion object {
        const val TAG = "IdentityResolutionManager"
    }
}
