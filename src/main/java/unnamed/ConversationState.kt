package unnamed

import android.content.Context
import network.columba.app.service.ActiveConversationManager

/** The open conversation with the settings beside it, as the graph builds it; no caller asks it anything yet. */
class ConversationState(
    val context: Context,
    val settingsRepository: SettingsRepository,
    val activeConversationManager: ActiveConversationManager,
)
