/*
 * Runs suspend operations against the host view model's conversation repository and identity
 * resolution manager, all keyed by the same filterId. Draft text flows out of host._draftText into
 * saveDraft and back in through restoreDraft, while loadReplyPreview fills host._replyingTo. Most
 * bodies catch any Exception, log it under the MessagingViewModel tag and return normally;
 * loadTextAndNotify and requestContactPath let failures reach the caller.
 */
package unnamed

import android.util.Log
import android.webkit.MimeTypeMap
import network.columba.app.service.IdentityResolutionManager

/**
 * Coroutine bodies launched by MessagingViewModel. Each one works on
 * [host] with the same id.
 */
internal class MessagingViewModelCoroutine(
  private val host: MessagingViewModel,
  private val filterId: String,
) {
  /**
   * Falls back to "bin" in three cases: no stored MIME type, a type MimeTypeMap does not know, or
   * any exception; a stored image/png, for example, yields png.
   */
  suspend fun getImageExtension(): String {
    try {
      val attachment =
        host.conversationRepository
          .getImageMimeType(filterId)
      if (attachment == null) {
        return "bin"
      }

      // Parse MIME type
      val mimeType =
        MimeTypeMap.getSingleton().getExtensionFromMimeType(
          attachment,
        )

      return mimeType ?: "bin"
    } catch (e: Exception) {
      Log.e(
        "MessagingViewModel",
        "Failed to get image extension",
        e,
      )
      return "bin"
    }
  }

  suspend fun loadTextAndNotify() {
    // A null draft is saved as an empty string, so the repository is never handed null here.
    host.conversationRepository.saveDraft(
      filterId,
      host._draftText.value ?: "",
    )
  }

  suspend fun requestContactPath() {
    host.identityResolutionManager.requestPathForContact(
      filterId,
    )
  }

  suspend fun markConversationAsRead() {
    try {
      Log.d(
        "MessagingViewModel",
        "Marking conversation $filterId as read...",
      )
      host.conversationRepository
        .markConversationAsRead(
          filterId,
        )
      Log.d(
        "MessagingViewModel",
        "Conversation marked as read",
      )
    } catch (e: Exception) {
      Log.e(
        "MessagingViewModel",
        "Error marking conversation as read",
        e,
      )
    }
  }

  suspend fun restoreDraft() {
    try {
      val draft =
        host.conversationRepository
          .getDraft(
            filterId,
          )
      // The Boolean result of tryEmit is not checked; a null draft is emitted as is, and the log
      // then prints none instead of the first 30 characters.
      host._draftText.tryEmit(
        draft,
      )
      Log.d(
        "MessagingViewModel",
        "Restored draft for $filterId: ${draft?.take(
          30,
        ) ?: "none"}",
      )
    } catch (e: Exception) {
      Log.e(
        "MessagingViewModel",
        "Error restoring draft",
        e,
      )
    }
  }

  /**
   * Same repository call as markConversationAsRead, without the progress logs; only failures are
   * logged.
   */
  suspend fun markConversationAsReadQuietly() {
    try {
      host.conversationRepository
        .markConversationAsRead(
          filterId,
        )
    } catch (e: Exception) {
      Log.e(
        "MessagingViewModel",
        "Error marking conversation as read",
        e,
      )
    }
  }

  suspend fun loadReplyPreview() {
    try {
      val repliedMessage =
        host.conversationRepository
          .getReplyPreview(
            filterId,
            host.activeConversation.value,
          )
      if (repliedMessage != null) {
        // compareAndSet installs the preview only while no reply is pending, so a reply set in the
        // meantime is not overwritten.
        host._replyingTo.compareAndSet(
          null,
          ReplyInfo(
            repliedMessage.messageId,
            repliedMessage.senderName,
            repliedMessage.contentPreview,
            repliedMessage.isFromMe,
            repliedMessage.hasImage,
            repliedMessage.hasFileAttachment,
          ),
        )
        Log.d(
          "MessagingViewModel",
          "Set pending reply to message ${filterId.take(16)}",
        )
      } else {
        Log.w(
          "MessagingViewModel",
          "Could not find message $filterId for reply preview",
        )
      }
    } catch (e: Exception) {
      Log.w(
        "MessagingViewModel",
        "Error loading reply preview for $filterId",
        e,
      )
    }
  }
}
