package unnamed

/** The preset themes under the name the settings bodies use for them (SettingsSuspendLambda 10). */
typealias PresetTheme = ThemeMode
