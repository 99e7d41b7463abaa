package unnamed

import kotlin.coroutines.Continuation
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.lxmf.LXMessage

/**
 * The telemetry parser's way out: sends a message without text, carrying only [send]'s fields,
 * from this start's delivery destination through its router.
 */
class ProtocolSuspendBlock(
    @JvmField val runtime: NativeReticulumProtocol,
    // Java callers pass the continuation slot of a coroutine lambda, always null.
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) {
    fun send(destinationHash: ByteArray, fields: Map<Int, Any?>) {
        val source = runtime.deliveryDestination ?: throw IllegalStateException("Reticulum is not running")
        val recipient = Identity.recall(destinationHash) ?: throw IllegalStateException("Recipient identity unknown")
        val destination = Destination.create(recipient, DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery")
        runtime.router.handleOutbound(LXMessage(destination, source, "", "", fields))
    }
}
