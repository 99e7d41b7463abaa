package unnamed

import kotlinx.coroutines.CoroutineScope
import network.reticulum.lxmf.LXMessage

/**
 * The coroutine the stack's delivery callback launches for each message that reaches this
 * identity (ReticulumEventHandler 0): kind 0 processes it and hands it to the UI process.
 */
class MessageDeliveryTask(
    private val message: LXMessage,
    private val protocol: NativeReticulumProtocol,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    @Suppress("unused") private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        processIncomingMessage(message, protocol)
    }
}
