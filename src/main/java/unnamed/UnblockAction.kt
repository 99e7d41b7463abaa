package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Suspend blocks of the blocked-peers screen by index. 19: the peer is unblocked for the active identity. */
class UnblockAction(
    private val viewModel: BlockViewModel,
    private val peer: BlockedPeer,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            19 -> viewModel.blockedPeersRepository.unblockPeer(peer.hash)
            else -> throw IllegalStateException("UnblockAction case $caseIndex")
        }
    }
}
