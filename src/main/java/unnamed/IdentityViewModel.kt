package unnamed

import android.util.Log
import androidx.lifecycle.ViewModel

/** The identity manager's view model: the user's own identities, renamed from their rows. */
class IdentityViewModel(private val identityRepository: IdentityRepository) : ViewModel() {
    /** Gives the identity [identityHash] the display name [newName]; on failure it keeps the old one. */
    suspend fun renameIdentity(identityHash: String, newName: String) {
        identityRepository.renameIdentity(identityHash, newName)
            .onFailure { Log.e("IdentityViewModel", "Failed to rename identity", it) }
    }
}
