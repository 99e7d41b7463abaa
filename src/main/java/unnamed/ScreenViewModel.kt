package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The QR scanner's view model: reads the destination hash out of a scanned identity code and adds its contact. */
class ScreenViewModel(private val contacts: ContactRepository, private val rnsCore: CoreApi) : ViewModel() {
    /** The destination hash of an identity code "lxma://<destination>:<public key>", else null. */
    fun onScanned(code: String): String? {
        if (!code.startsWith("lxma://")) return null
        return code.removePrefix("lxma://").substringBefore(':').takeIf { it.length == 32 }?.lowercase()
    }

    /**
     * Adds the code's contact with its key, and tells the stack the identity behind it, so that a chat
     * links at once; then [onAdded]. A code without a key adds nothing.
     */
    fun addContact(code: String, onAdded: () -> Unit) {
        val identity = (parseIdentityCode(code) as? ParseSuccess)?.value ?: return onAdded()
        addContact(identity, null, onAdded)
    }

    /** Adds the contact of a parsed identity code under [nickname] (the Contacts tab's add dialog, MultiTask 2). */
    fun addContact(identity: IdentityCode, nickname: String?, onAdded: () -> Unit) {
        viewModelScope.launch {
            contacts.addContact(identity.destinationHash, identity.publicKey, nickname)
            rnsCore.performWithData(DataOperation("rememberIdentity"), identity.publicKey)
            onAdded()
        }
    }
}
