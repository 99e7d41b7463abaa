package network.columba.app.service

import android.util.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import unnamed.CoreApi

/**
 * The direct link to the peer of an open conversation: opened when the chat opens, so the chat
 * can show whether the peer is reachable now, the round-trip time and the hops to it.
 */
class ConversationLinkManager(
    private val rnsCore: CoreApi,
) {
    /** The link to one peer as the chat shows it. */
    data class LinkState(
        val isActive: Boolean = false,
        val isEstablishing: Boolean = false,
        val rttSeconds: Double? = null,
        val hops: Int? = null,
        val error: String? = null,
    )

    private val _linkStates = MutableStateFlow<Map<String, LinkState>>(emptyMap())
    val linkStates: StateFlow<Map<String, LinkState>> = _linkStates.asStateFlow()

    fun linkState(peerHash: String): Flow<LinkState?> = linkStates.map { it[peerHash] }

    /**
     * Opens (or reuses) the link to [peerHash] in the backend, which waits for it up to its
     * timeout, and records the outcome.
     */
    suspend fun openConversationLink(peerHash: String): LinkState {
        _linkStates.update { it + (peerHash to LinkState(isEstablishing = true)) }
        val state =
            try {
                val result = rnsCore.queryMap("establishLink", peerHash.hexToBytes())
                LinkState(
                    isActive = result["active"] == true,
                    rttSeconds = (result["rttSeconds"] as? Number)?.toDouble(),
                    hops = (result["hops"] as? Number)?.toInt(),
                    error = result["error"] as? String,
                )
            } catch (e: Exception) {
                Log.w("ConversationLinkManager", "Link to ${peerHash.take(16)} failed", e)
                LinkState(error = e.message ?: "Link failed")
            }
        _linkStates.update { it + (peerHash to state) }
        return state
    }

    /** Forgets the link state when the conversation closes. */
    fun closeConversationLink(peerHash: String) {
        _linkStates.update { it - peerHash }
    }

    private fun String.hexToBytes(): ByteArray = chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}
