package network.columba.app.rns.host

import unnamed.SettingsRepository

/** What the service's jobs read and write besides the stack. */
class ServiceManagers(val settingsRepository: SettingsRepository)
