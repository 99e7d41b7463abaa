package unnamed

/** The theme flow body (MergeSettingsFlow 8) names the settings repository that builds it this way. */
typealias SettingsHolder = SettingsRepository
