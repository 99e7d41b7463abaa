package unnamed

import android.util.Log
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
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
    private val logContext: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> = runCatching {
        val recipient = ReticulumProtocolHelper.resolveIdentity(helper, destinationHash)
            ?: throw IllegalStateException("Recipient identity unknown")
        val destination = Destination.create(recipient, DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery")
        val fields = ReticulumProtocolHelper.buildPacketFields(helper, message).mapKeys { it.key as Int }
        val router = helper.packetSender() as LXMRouter
        // The identity provider gives the protocol's own identity; its delivery destination signs.
        val source = Destination.create(helper.identityStore() as Identity, DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery")
        Log.d("NativeReticulumProtocol", "Sending $logContext to ${destination.hexHash.take(16)} ($deliveryMethod)")
        router.handleOutbound(LXMessage(destination, source, message.content, "", fields, deliveryMethod))
    }
}
