package unnamed

import android.content.Context

/** The offline map sync as the graph builds it, over the regions, the servers and the settings; no caller asks it anything yet. */
class OfflineSyncManager(
    val context: Context,
    val regions: OfflineManagerWrapper,
    val servers: OfflineStatusProvider,
    val settingsRepository: SettingsRepository,
)
