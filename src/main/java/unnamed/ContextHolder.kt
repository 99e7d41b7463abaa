package unnamed

import android.content.Context

/** The context whose attachments folder is made lazily (TaskDispatcher case 7); AttachmentStorage is one. */
open class ContextHolder(
    @JvmField val context: Context,
)
