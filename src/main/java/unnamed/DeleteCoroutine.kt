/*
 * A suspending block that removes a message through the host's repository and then its stored
 * attachments, logging the outcome with both hashes cut to 16 characters.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope

/** Deletes one message of the open conversation, with its stored attachments. */
class DeleteCoroutine(
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val host: MessagingViewModel,
    private val messageId: String,
    private val conversationHash: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // If this throws, the attachment delete is skipped, and the error is only logged,
            // never rethrown to the caller.
            host.repository.deleteMessage(messageId)
            host.attachmentStorageService.delete(messageId)
            Log.d("MessagingViewModel", "Deleted message ${messageId.take(16)} from ${conversationHash.take(16)}")
        } catch (e: Exception) {
            Log.e("MessagingViewModel", "Error deleting message", e)
        }
    }
}
