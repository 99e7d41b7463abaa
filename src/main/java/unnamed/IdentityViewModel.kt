package unnamed

import android.util.Log
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The identity manager's view model: the user's own identities, renamed from their rows. */
class IdentityViewModel(private val identityRepository: IdentityRepository) : ViewModel() {
    /** The last switch's outcome as the screen shows it; null until a switch has finished. */
    @JvmField
    val state = MutableStateFlow<IdentitySwitchResult?>(null)

    /** Gives the identity [identityHash] the display name [newName]; on failure it keeps the old one. */
    suspend fun renameIdentity(identityHash: String, newName: String) {
        identityRepository.renameIdentity(identityHash, newName)
            .onFailure { Log.e("IdentityViewModel", "Failed to rename identity", it) }
    }
}
