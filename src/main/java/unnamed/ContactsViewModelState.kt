/*
 * Derives the contacts screen's state from the active identity. Every list and count restarts on
 * the newest identity and starts at construction in viewModelScope, so the screen reads ready
 * StateFlows with empty or zero defaults. contactList joins the identity's contacts, the search
 * text and the blocked hashes. The write methods launch coroutines and return at once, so callers
 * see results only through these flows.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import network.columba.app.service.IdentityResolutionManager

/**
 * The contacts screen's view model: the active identity's contacts matching the search text,
 * blocked peers left out. Delete, retry and pin go through contactActionCoroutine.
 */
class ContactsViewModelState(
    @JvmField val repository: ContactRepository,
    @JvmField val identityResolutionManager: IdentityResolutionManager,
    private val blockedPeersRepository: BlockedPeersRepository,
    identityStore: IdentityStore,
) : ViewModel() {
    /** Search text of the contacts list; LambdaDispatcher case 8 sets it sanitised. */
    @JvmField val contacts = MutableStateFlow("")

    /**
     * The one upstream that every derived flow hangs off; a change of identity restarts each of
     * them.
     */
    private val activeIdentity = identityStore.getActiveIdentity()

    /**
     * transformLatest cancels the previous identity's observer when a new identity arrives; the
     * cast restores the element type that the Any? transform loses.
     */
    @Suppress("UNCHECKED_CAST")
    val blockedPeers: StateFlow<List<BlockedPeer>> =
        activeIdentity.transformLatest<Recipient?, Any?> { observeBlockedPeersCoroutine(0, this, it, blockedPeersRepository) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList<BlockedPeer>()) as StateFlow<List<BlockedPeer>>

    /**
     * Not turned into a StateFlow, so it has no starting value: combine in contactList waits for
     * its first emission, and until then the list stays at its empty initial value even if
     * contacts exist.
     */
    @Suppress("UNCHECKED_CAST")
    private val blockedHashes =
        activeIdentity.transformLatest<Recipient?, Any?> { observeBlockedPeersCoroutine(1, this, it, blockedPeersRepository) } as Flow<List<String>>

    /** Every contact of the active identity, unsearched. */
    val allContacts: StateFlow<List<ContactRecord>> =
        activeIdentity.flatMapLatest { identity -> identity?.let { repository.getContacts(it.hash) } ?: flowOf(emptyList()) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** Matches the nickname or the hash, ignoring case; a blank search keeps every contact. */
    val contactList: StateFlow<List<ContactRecord>> =
        combine(
            allContacts,
            contacts,
            blockedHashes,
        ) { list, query, blocked ->
            list.filter { contact ->
                contact.destinationHash !in blocked &&
                    (query.isBlank() || contact.destinationHash.contains(query, true) || contact.customNickname?.contains(query, true) == true)
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The number of the identity's contacts (ObserveContactsCoroutine 0). */
    @Suppress("UNCHECKED_CAST")
    val contactCount: StateFlow<Int> =
        activeIdentity.transformLatest<Recipient?, Any?> { observeContactsCoroutine(0, this, it, repository) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, 0) as StateFlow<Int>

    /**
     * Unlike the other writes, this calls the repository directly; with no active identity the
     * repository returns without inserting.
     */
    fun addContact(destinationHash: String, publicKey: ByteArray?, nickname: String?) {
        viewModelScope.launch { repository.addContact(destinationHash, publicKey, nickname) }
    }

    /**
     * Action 0 of contactActionCoroutine; actions 1 and 2 below retry resolution and toggle the
     * pin.
     */
    fun deleteContact(destinationHash: String) {
        viewModelScope.launch { contactActionCoroutine(0, this@ContactsViewModelState, destinationHash) }
    }

    fun retryIdentityResolution(destinationHash: String) {
        viewModelScope.launch { contactActionCoroutine(1, this@ContactsViewModelState, destinationHash) }
    }

    fun togglePin(destinationHash: String) {
        viewModelScope.launch { contactActionCoroutine(2, this@ContactsViewModelState, destinationHash) }
    }

    /**
     * This only writes; a blocked contact leaves contactList once blockedHashes emits its hash.
     */
    fun blockPeer(destinationHash: String) {
        viewModelScope.launch { blockedPeersRepository.blockPeer(destinationHash) }
    }

    fun unblockPeer(destinationHash: String) {
        viewModelScope.launch { blockedPeersRepository.unblockPeer(destinationHash) }
    }
}
