package unnamed

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import network.columba.app.service.AutoAnnounceManager
import org.bouncycastle.util.encoders.Base32

/**
 * The identity manager's view model: the user's own identities, created or imported through the
 * backend (which keeps their files), renamed, exported as text and switched to.
 */
class IdentityViewModel(
    private val identityRepository: IdentityRepository,
    private val core: CoreApi,
    private val keys: ConversationStore,
    private val autoAnnounce: AutoAnnounceManager,
) : ViewModel() {
    /** The last switch's outcome as the screen shows it; null until a switch has finished. */
    @JvmField
    val state = MutableStateFlow<IdentitySwitchResult?>(null)

    /** The outcome of the last create, import or export that failed; null while none did. */
    val error = MutableStateFlow<String?>(null)

    val identities: Flow<List<Recipient>> = identityRepository.identitiesFlow

    /** Gives the identity [identityHash] the display name [newName]; on failure it keeps the old one. */
    suspend fun renameIdentity(identityHash: String, newName: String) {
        identityRepository.renameIdentity(identityHash, newName)
            .onFailure { Log.e("IdentityViewModel", "Failed to rename identity", it) }
    }

    /** A new identity named [name]; the backend makes and keeps it, the database lists it. */
    fun createIdentity(name: String) {
        viewModelScope.launch { keep(name) { core.queryMap("createIdentity", name.toByteArray()) } }
    }

    /** The identity of these private key bytes (a file's content), kept under [name]. */
    fun importIdentity(keyData: ByteArray, name: String) {
        viewModelScope.launch { keep(name) { core.queryMap("importIdentity", keyData) } }
    }

    /** The identity of a key shared as base32 text (the identity manager's base32Key). */
    fun importIdentity(base32Key: String, name: String) {
        viewModelScope.launch { keep(name) { core.queryMap("importIdentity", Base32.decode(base32Key.trim().uppercase())) } }
    }

    private suspend fun keep(name: String, backendCall: suspend () -> Map<String, Any?>) {
        try {
            val kept = backendCall()
            if (kept["success"] != true) {
                error.value = kept["error"] as? String ?: "Failed to keep the identity"
                return
            }
            val path = kept["file_path"] as String
            identityRepository.saveIdentity(
                kept["identity_hash"] as String, name, kept["destination_hash"] as String, path,
                IdentityLoader2(path).load().getOrNull()?.privateKey,
            ).getOrThrow()
            error.value = null
        } catch (e: Exception) {
            Log.e("IdentityViewModel", "Failed to keep identity", e)
            error.value = e.message ?: "Failed to keep the identity"
        }
    }

    /** The stored key of [identityHash] as base32 text, the form the import takes; null without one. */
    suspend fun exportIdentity(identityHash: String): String? =
        IdentityKeyLoader(keys, identityHash, 0).keyData()
            .onFailure { error.value = it.message }
            .getOrNull()?.let { Base32.toBase32String(it) }

    /**
     * Makes [identityHash] the active identity: the backend starts with it from now on, the database
     * marks it, the service restarts on it and announces it under its name (DispatchCallable 0
     * reports the switch).
     */
    fun switchToIdentity(identityHash: String) {
        viewModelScope.launch {
            try {
                core.setActive(identityHash).getOrThrow()
                identityRepository.setActiveIdentity(identityHash).getOrThrow()
                core.performNamed(NamedOperation("restart"), identityHash).getOrThrow()
                autoAnnounce.announceNow()
                DispatchCallable(0, this@IdentityViewModel).invoke()
            } catch (e: Exception) {
                Log.e("IdentityManagerVM", "Failed to switch identity", e)
                state.value = IdentitySwitchResult("Failed to switch identity: ${e.message}")
            }
        }
    }
}
