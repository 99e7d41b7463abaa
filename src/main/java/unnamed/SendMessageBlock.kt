package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.lxmf.DeliveryMethod
import network.reticulum.lxmf.LXMRouter
import network.reticulum.lxmf.LXMessage

/**
 * The send of ReticulumProtocolHelper: the recipient's identity (a path is requested when it is
 * not known yet), its delivery destination, and the message from the helper's own delivery
 * destination handed to the router. An unknown recipient fails the send.
 */
class SendMessageBlock(
    private val helper: ReticulumProtocolHelper,
    private val destinationHash: ByteArray,
    private val message: OutgoingMessage,
    private val deliveryMethod: DeliveryMethod,
    private val content: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> = runCatching {
        val recipient = ReticulumProtocolHelper.resolveIdentity(helper, destinationHash)
            ?: throw IllegalStateException("Recipient identity unknown")
        val destination = Destination.create(recipient, DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery")
        val fields = ReticulumProtocolHelper.buildPacketFields(helper, message).mapKeys { it.key as Int }
        val router = helper.packetSender() as LXMRouter
        router.handleOutbound(LXMessage(destination, helper.identityStore() as Destination, content, "", fields, deliveryMethod))
    }
}
