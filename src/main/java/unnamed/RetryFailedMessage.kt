/*
 * Re-sends a message stored with status "failed", reusing its stored content, destination, source
 * hash, source public key and reply target. It runs as an extension on MessagingViewModel and
 * reads through repository, settingsRepository, getSourceIdentity and messageSender. The status
 * goes from failed to pending before the send, then the stored hash is replaced on success or the
 * status returns to failed on error. The early guards only log and return, so the record keeps its
 * status.
 */
package unnamed

import android.util.Log

/**
 * Retry sending a failed message.
 *
 * The method:
 * 1. Loads the failed message from database
 * 2. Updates status to "pending"
 * 3. Chooses delivery method
 * 4. Retries with same parameters
 *
 * @param messageId The failed message ID to retry
 */
internal suspend fun MessagingViewModel.retryFailedMessage(messageId: String) {
        try {
            Log.d("MessagingViewModel", "Retrying failed message: $messageId")

            // Get the failed message from database
            val message =
                repository.getMessage(messageId) ?: run {
                    Log.e("MessagingViewModel", "Failed message not found: $messageId")
                    return
                }

            // Only an exact "failed" status is retried; a pending or sent message is left alone.
            if (message.status != "failed") {
                Log.w(
                    "MessagingViewModel",
                    "Message $messageId is not failed (status: ${message.status}), skipping retry",
                )
                return
            }

            // Returning here happens before the status changes to pending, so the message stays
            // marked failed.
            val destinationHashBytes =
                HashCodec.decodeHexOrNull(message.destinationHash) ?: run {
                    Log.e("MessagingViewModel", "Invalid destination hash in failed message")
                    return
                }

            // Load source identity
            val sourceIdentityForRetry =
                getSourceIdentity() ?: run {
                    Log.e("MessagingViewModel", "Failed to load source identity for retry")
                    return
                }

            // Decode source public key if available (from stored hex)
            val sourcePublicKey = message.sourcePublicKeyHex?.let { hex -> HashCodec.decodeHex(hex) }
            val sourceDestinationHash = message.sourceHash

            // The image format depends only on whether a stored public key exists, not on the
            // message content.
            val imageFormat = if (sourcePublicKey != null) {
                "jpg"
            } else {
                null
            }
            // No attachments are re-sent, and this empty list also feeds chooseDeliveryMethod.
            val fileAttachments = emptyList<Pair<String, ByteArray>>()
            val sendImmediately = settingsRepository.getSendImmediately()
            val defaultDeliveryMethod = settingsRepository.getDefaultTransport()

            // Choose delivery method
            val deliveryMethod =
                HashCodec.chooseDeliveryMethod(
                    destHash = message.destinationHash,
                    sourcePublicKey = sourcePublicKey,
                    fileAttachments = fileAttachments,
                    defaultDeliveryMethod = defaultDeliveryMethod,
                )

            Log.d("MessagingViewModel", "Retrying message via $deliveryMethod delivery")

            // Mark the message as pending again
            repository.updateMessageStatus(messageId, "pending")

            // Retry with appropriate parameters
            val sendResult =
                messageSender.sendMessage(
                    destinationHash = destinationHashBytes,
                    content = message.content,
                    sourceHash = sourceDestinationHash,
                    sourceIdentity = sourceIdentityForRetry,
                    deliveryMethod = deliveryMethod,
                    sendImmediately = sendImmediately,
                    sourcePublicKey = sourcePublicKey,
                    imageFormat = imageFormat,
                    replyToMessageId = message.replyToId,
                )

            // Success sets no status here; it only replaces the hash, written as two lowercase hex
            // digits per byte, so bytes 0x0a, 0xff become "0aff".
            sendResult
                .onSuccess { receipt ->
                    val newHash = receipt.messageHash.joinToString("") { "%02x".format(it) }
                    Log.d("MessagingViewModel", "Retry successful, new hash: ${newHash.take(16)}...")
                    // Update the existing message with new hash
                    repository.updateMessageHash(messageId, newHash)
                }
                .onFailure { error ->
                    Log.e("MessagingViewModel", "Retry failed: ${error.message}", error)
                    // The message was set to pending above, so it must be put back to failed
                    // explicitly.
                    repository.updateMessageStatus(messageId, "failed")
                    // Update with new error message
                    repository.updateMessageError(messageId, null, error.message)
                }
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            // Cancellation is rethrown so the coroutine stops normally and the message is not
            // marked failed.
            throw e
        } catch (e: Exception) {
            Log.e("MessagingViewModel", "Error retrying message", e)
            // Update status back to failed
            try {
                // A nested try keeps a repository error here from escaping; it is only logged.
                repository.updateMessageStatus(messageId, "failed")
            } catch (e2: Exception) {
                Log.e("MessagingViewModel", "Error restoring failed status", e2)
            }
        }
    }
