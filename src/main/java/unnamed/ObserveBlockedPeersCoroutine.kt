/*
 * Streams the recipient's blocked peers into the collector. Variant 0 emits the full blocked-peer
 * data, and any other variant emits only their hashes.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow

suspend fun observeBlockedPeersCoroutine(
    variant: Int,
    collector: FlowCollector<Any?>,
    it: Any?,
    blockedPeersRepository: BlockedPeersRepository
) {
    val selfId = it as Recipient?
    val flow: Flow<Any?> =
        if (selfId != null) {
            val hash = selfId.hash
            if (variant == 0) blockedPeersRepository.observeBlockedPeers(hash)
            else blockedPeersRepository.observeBlockedPeerHashes(hash)
        } else {
            // With no recipient, the empty flow completes at once and nothing is emitted.
            emptyFlow()
        }
    collector.emitAll(flow)
}
