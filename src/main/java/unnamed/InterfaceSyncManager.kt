package unnamed

import network.columba.app.service.manager.InterfaceTransportObserver

/** The interface sync as the graph builds it, over the stored interfaces, the identity and the settings; no caller asks it anything yet. */
class InterfaceSyncManager(
    val interfaces: ListState,
    val identityRepository: IdentityRepository,
    val settingsRepository: SettingsRepository,
    val transportObserver: InterfaceTransportObserver,
)
