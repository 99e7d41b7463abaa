package unnamed

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import network.reticulum.android.db.ReticulumDatabase
import network.reticulum.identity.Identity
import network.reticulum.lxmf.DeliveryMethod as DeliveryMethod2
import network.reticulum.transport.Transport

class ReticulumProtocolHelper(
    val identityStore: () -> Any?,
    val pathRequester: () -> Any?,
    val packetSender: () -> Any?,
    val dispatcher: ReticulumDatabase?,
    val logger: () -> Any?
) {
    companion object {
        @JvmStatic
        suspend fun resolveIdentity(helper: ReticulumProtocolHelper, hash: ByteArray): Identity? {
            // Look up by destination hash first, then by identity hash.
            var found = Identity.Companion.recall(hash)
            if (found == null) found = Identity.Companion.recallByIdentityHash(hash)
            var result = found
            if (result == null) {
                Log.d("NativeReticulumProtocol", "Recipient identity not cached, requesting path for ${StringUtils.truncate(16, HexUtils.toHex(hash))}")
                // On a cache miss, a path is requested and the cache is then polled, since the
                // identity can appear there later.
                Transport.requestPath(hash)
                // Poll the identity cache for up to 10 seconds after the path request.
                val deadline = System.currentTimeMillis() + 10000L
                // At 250 ms per poll, this makes about 40 lookups. The deadline is checked before
                // each delay, so the wait can run up to 250 ms past 10 s.
                while (result == null && System.currentTimeMillis() < deadline) {
                    delay(250L)
                    var recalled = Identity.Companion.recall(hash)
                    if (recalled == null) recalled = Identity.Companion.recallByIdentityHash(hash)
                    result = recalled
                }
                if (result == null) {
                    Logger.log("Recipient not found after path request: ${StringUtils.truncate(16, HexUtils.toHex(hash))}")
                }
            }
            // Null means the identity was not found within the polling window.
            return result
        }

        @JvmStatic
        fun buildPacketFields(helper: ReticulumProtocolHelper, query: OutgoingMessage): LinkedHashMap<Any, Any> {
            val fields = LinkedHashMap<Any, Any>()
            val content = query.contentBytes
            val title = query.replyToMessageId
            val attachments = query.attachments
            val fieldsHex = query.contentFormat
            val replyTo = query.displayStyle
            if (content != null && fieldsHex != null) {
                fields[6] = listOf(fieldsHex, query.contentBytes)
            }
            if (attachments != null && attachments.isNotEmpty()) {
                fields[5] = attachments.map { listOf(it.first, it.second) }
            }
            if (title != null) {
                // A throw here drops only the reply fields 48 and 49. The rest of the map is still
                // built.
                try {
                    val messageIdBytes = HexUtils.hexToBytes(title)
                    // An empty decode result counts as undecodable, so neither 48 nor 49 is set.
                    if (messageIdBytes.isEmpty()) {
                        Log.w("NativeReticulumProtocol", "replyToMessageId could not be hex-decoded: ${StringUtils.truncate(16, title)}")
                    } else {
                        fields[48] = messageIdBytes
                        val messageText = query.replyToText
                        if (messageText != null) {
                            // Field 49 needs non-empty reply text and is added only alongside a
                            // decoded field 48.
                            val textSource = if (messageText.length > 0) messageText else null
                            if (textSource != null) {
                                val messageTextUtf8 = textSource.toByteArray(Charsets.UTF_8)
                                fields[49] = messageTextUtf8
                            }
                        }
                    }
                } catch (_: Throwable) {
                    // ignore invalid reply metadata
                }
            }
            // extraFields go in after the built fields, so they replace any entry for 5, 6, 48 or
            // 49. Field 4 below replaces any extra entry with key 4.
            query.extraFields?.let { fields.putAll(it) }
            if (replyTo != null) {
                // These hex decodes are outside the try, so a decoding exception reaches the
                // caller.
                fields[4] = listOf(replyTo.iconName, HexUtils.hexToBytes(replyTo.foregroundColor), HexUtils.hexToBytes(replyTo.backgroundColor))
            }
            return fields
        }
    }

    suspend fun sendMessage(
        destinationHash: ByteArray,
        content: String,
        deliveryMethod: DeliveryMethod2,
        messageQuery: OutgoingMessage
    ): Result<Unit> {
        return sendMessageOnIoDispatcher(destinationHash, content, deliveryMethod, messageQuery)
    }

    /**
     * The send runs on Dispatchers.IO rather than the caller's dispatcher.
     */
    suspend fun sendMessageOnIoDispatcher(
        destinationHash: ByteArray,
        content: String,
        deliveryMethod: DeliveryMethod2,
        messageQuery: OutgoingMessage
    ): Result<Unit> = withContext(
        Dispatchers.IO,
        SendMessageBlock(this, destinationHash, messageQuery, deliveryMethod, content, null)
    )
}
