/*
 * Sends one outgoing message for a MessagingViewModel, reading its pending attachment, reply and
 * draft state and handing a packed message to the messaging service. The steps run in order: size
 * check, content packing, hash decoding, identity load, delivery-method choice from settings,
 * optional peer info and reply preview, then the send call. On success, handleSendSuccess runs and
 * the reply, draft and attachments are cleared; on failure, handleSendFailure runs. _isSending is
 * set on entry and reset in finally, whichever way the function exits.
 */
package unnamed

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun sendMessageCoroutine(
    viewModel: MessagingViewModel,
    content: String,
    destinationHash: String
) {
    // Set sending state
    viewModel._isSending.value = true

    try {
        // Capture current attachment state
        val currentAttachment = viewModel._selectedImageData.value
        // Attachment values are read once here, so the whole send uses one snapshot even if the
        // selection changes while later suspending calls run.
        val currentImageFormat = viewModel._selectedImageFormat.value
        val currentFileAttachments = viewModel._selectedFileAttachments.value

        // Check total payload size before sending
        val imageSize = currentAttachment?.size?.toLong() ?: 0L
        val filesSize = currentFileAttachments.sumOf { it.sizeBytes.toLong() }
        // For example, a 1,000,000-byte image plus two 500,000-byte files gives a total of
        // 2,000,000.
        val totalPayloadSize = imageSize + filesSize
        val maxSendSize = 33554432L
        // The check is strictly greater, so a payload exactly equal to maxSendSize is still sent.
        if (totalPayloadSize > maxSendSize) {
            Log.w(
                "MessagingViewModel",
                "Attachment payload too large to send: $totalPayloadSize bytes (max $maxSendSize)"
            )
            viewModel._sendErrors.emit(
                "Attachment too large to send (" +
                        "${HashCodec.formatSize(
                            totalPayloadSize
                        )}). Maximum is ${HashCodec.formatSize(maxSendSize)}."
            )
            // Returning inside try still runs finally, so _isSending goes back to false; the later
            // early returns after packing and hash decoding exit the same way without emitting any
            // error.
            return
        }

        // Build the message content
        val packedMessage = HashCodec.buildMessageContent(content,
            currentFileAttachments, currentAttachment) ?: return

        // Decode destination hash
        val destHash = HashCodec.decodeHash(destinationHash) ?: return

        // Get identity for signing
        val sourceIdentity = viewModel.loadSourceIdentity()
        if (sourceIdentity == null) {
            Log.e("MessagingViewModel", "Failed to load source identity")
            // Unlike the size check, this path only logs and emits nothing to _sendErrors.
            return
        }

        val tryPropagationOnFail = viewModel.settingsRepository.getTryPropagationOnFail()

        // Determine delivery method based on content and the configured default
        val SendMethod = viewModel.settingsRepository.getDefaultDeliveryMethod()
        // The chosen method depends on the packed content, both attachment kinds and the
        // configured default; methodStr is the form passed to both result handlers.
        val method = HashCodec.selectDeliveryMethod(packedMessage, currentAttachment, currentFileAttachments, SendMethod)
        val methodStr = HashCodec.deliveryMethodName(method)

        // Build file attachments list
        val fileAttachmentsList = currentFileAttachments.map { it.filename to it.data }

        // Determine if image is attached
        val hasImage = currentAttachment != null

        Log.d(
            "MessagingViewModel",
            "Sending LXMF message to $destinationHash (${packedMessage.length} chars, hasImage=$hasImage, files=${fileAttachmentsList.size}, method=$method, tryPropOnFail=$tryPropagationOnFail)..."
        )

        // Get replied-to message id if replying
        val replyToMessageId = viewModel._replyingTo.value?.messageId

        // Peer info is only sent when all three values are present
        val peerInfo = viewModel.identityRepository.getActiveIdentity()?.let { peer ->
            val displayName = peer.displayName
            val iconName = peer.iconName
            val iconColor = peer.iconForegroundColor
            // If any one of the three values is null, peerInfo stays null and is still passed to
            // the service.
            if (displayName != null && iconName != null && iconColor != null) {
                PeerInfo(displayName, iconName, iconColor)
            } else null
        }

        // Look up the replied-to message's content; lookup failures are ignored
        val replyPreview = if (replyToMessageId != null) {
            // A failed lookup, a missing message or empty content all give a null preview, and the
            // send goes on.
            runCatching {
                viewModel.conversationRepository.getMessageById(replyToMessageId)
                    ?.content
                    ?.takeIf { it.isNotEmpty() }
            }.getOrNull()
        } else null

        // Send via service with file attachments
        val result =
            viewModel.messagingService.sendLxmfMessage(
                destinationHash = destHash,
                content = packedMessage,
                sourceIdentity = sourceIdentity,
                deliveryMethod = method,
                tryPropagationOnFail = tryPropagationOnFail,
                imageData = currentAttachment,
                imageFormat = currentImageFormat,
                fileAttachments = fileAttachmentsList.takeIf { it.isNotEmpty() },
                replyToMessageId = replyToMessageId,
                replyPreview = replyPreview,
                peerInfo = peerInfo
            )

        // Both handlers get the snapshot values captured earlier, not the view model's current
        // state.
        result.onSuccess { receipt ->
            viewModel.handleSendSuccess(
                receipt, packedMessage, destinationHash,
                currentAttachment, currentImageFormat, currentFileAttachments, methodStr, replyToMessageId
            )
            viewModel._replyingTo.value = null
            Log.d("MessagingViewModel", "Cleared pending reply")
            // The pending draft save job is cancelled before the stored draft is cleared, so that
            // job does not run after the clear.
            viewModel.draftSaveJob?.cancel()
            viewModel.clearAttachments()
            viewModel.conversationRepository.clearDraft(destinationHash)
            viewModel._draftText.value = null
        }.onFailure { error ->
            viewModel.handleSendFailure(error, packedMessage, destinationHash, methodStr)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general Exception catch, which would otherwise also
        // match it and report it as a send error.
        throw e
    } catch (e: Exception) {
        Log.e("MessagingViewModel", "Error sending message", e)
        // A null exception message is shown as "unknown error".
        viewModel._sendErrors.emit("Failed to send message: ${e.message ?: "unknown error"}")
    } finally {
        // Clear sending state
        viewModel._isSending.value = false
    }
}
