package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend blocks handed to another dispatcher; [kind] picks the block. Kind 8 tests whether a
 * TCP connection to [host]:[port] can be opened.
 */
class TcpProbeTask(
    private val host: String,
    private val port: Int,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = when (kind) {
        8 -> BranchingSuspendLambda.tcpConnectionTest(host, port)
        else -> throw IllegalStateException("TcpProbeTask has no block $kind")
    }
}
