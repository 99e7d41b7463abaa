package unnamed

import android.content.Context

/** The read-receipt manager as the graph builds it; no caller asks it anything yet. */
class ReadReceiptManager(
    val context: Context,
    val identityRepository: IdentityRepository,
    val identityKeys: ConversationStore,
)
