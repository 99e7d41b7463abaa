package unnamed

import android.util.Log
import network.columba.app.service.IdentityResolutionManager

/**
 * Coroutine bodies launched by MessagingViewModel. Each one works on
 * [host] with the same id.
 */
internal class MessagingViewModelCoroutine(
  private val host: ViewModelHost,
  private val filterId: String,
) {
  /**
   * Falls back to "bin" on every failure path: no attachment, an unparsed MIME type, or any
   * exception.
   */
  suspend fun getImageExtension(): String {
    try {
      val attachment =
        host.e
          .i(filterId)
      if (attachment == null) {
        return "bin"
      }

      // Parse MIME type
      val mimeType =
        MimeTypeUtil.E(
          attachment.i,
        )

      return mimeType?.b ?: "bin"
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
    host.r(
      filterId,
      host.t0,
    )
  }

  suspend fun requestContactPath() {
    host.p.requestPathForContact(
      filterId,
    )
  }

  suspend fun markConversationAsRead() {
    try {
      Log.d(
        "MessagingViewModel",
        "Marking conversation $filterId as read...",
      )
      host.e
        .q(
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
        host.e
          .h(
            filterId,
          )
      // A null draft is passed on as is. The log below then shows "none", and otherwise caps the
      // text at 30 characters.
      host.q0.k(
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
   * Makes the same call as markConversationAsRead but without the debug logs. Errors are still
   * logged and never rethrown.
   */
  suspend fun markConversationAsReadQuietly() {
    try {
      host.e
        .q(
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
        host.e
          .p(
            filterId,
            host.t,
          )
      if (repliedMessage != null) {
        // compareAndSet stores the reply only when none is pending, so a reply already set
        // elsewhere is kept rather than overwritten.
        host.u0.compareAndSet(
          null,
          ReplyInfo(
            repliedMessage.a,
            repliedMessage.b,
            repliedMessage.c,
            repliedMessage.d,
            repliedMessage.e,
            repliedMessage.f,
          ),
        )
        Log.d(
          "MessagingViewModel",
          "Set pending reply to message ${filterId.take(16)}",
        )
      } else {
        // A missing message only logs a warning, and any pending reply is left unchanged.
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
