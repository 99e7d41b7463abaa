package unnamed

import android.content.Context
import network.columba.app.data.database.InterfaceDatabase
import network.columba.app.data.db.ColumbaDatabase
import network.columba.app.service.PropagationNodeManager

/** The data sync over both databases and the settings, as the graph builds it; no caller asks it anything yet. */
class InterfaceDataSync(
    val context: Context,
    val database: ColumbaDatabase,
    val interfaceDatabase: InterfaceDatabase,
    val settingsRepository: SettingsRepository,
    val propagationNodeManager: PropagationNodeManager,
    val transportRegistry: TransportRegistry,
)
