package unnamed

import network.columba.app.service.AppUpdateResult

/**
 * What the settings screen shows (SettingsViewModel.state). The fields typed Any? hold the states
 * of managers and APIs whose classes are not in the build yet (location sharing, relay transfer
 * and sync, telephone, interfaces, menu, core status, image preset); the view model only passes
 * them through.
 */
data class SettingsState(
    val themeStyle: ThemeStyle = ThemeStyle.VIBRANT,
    @JvmField val displayName: String = "",
    val identityHash: String? = null,
    val destinationHash: String? = null,
    val notificationsEnabled: Boolean = true,
    val pinnedConversationsEnabled: Boolean = true,
    val conversationSortOrder: String? = null,
    val conversationFilters: Set<String> = emptySet(),
    val locationSettings: Any? = null,
    val autoArchiveEnabled: Boolean = false,
    val tileServerUrl: String? = null,
    val announceMode: String? = null,
    val autoAnnounceInterval: Int = 3,
    val autoAnnounceEnabled: Boolean = true,
    val announceOnStartupOnly: Boolean = false,
    val lastAnnounceTime: Long? = null,
    val contactCount: Int = 0,
    val isServiceConnected: Boolean = false,
    val isTelephoneActive: Boolean = false,
    val telephoneNetworkStatus: Any? = null,
    val propagationTransferState: Any? = null,
    val cardExpansionStates: Map<String, Boolean> = emptyMap(),
    val recordingQuality: String? = null,
    val showAllNetworks: Boolean = false,
    val propagationManualStart: Boolean = false,
    val communityManualStart: Boolean = false,
    val propagationSyncStatus: Any? = null,
    val preferOwnInstance: Boolean = false,
    val includePrerelease: Boolean = false,
    val imageCompressionPreset: Any? = null,
    val isSharingLocation: Boolean = false,
    val telemetryCollectorEnabled: Boolean = false,
    val telemetryCollectorAddress: String? = null,
    val telemetrySendInterval: Int = 0,
    val interfaces: List<Any?> = emptyList(),
    val menuState: Any? = null,
    val coreStatus: Any? = null,
    val isSharedInstance: Boolean = false,
    val isSharedInstanceOnline: Boolean = false,
    val sharedInstanceAvailable: Boolean = false,
    val sharedInstanceLost: Boolean = false,
    val isRestarting: Boolean = false,
    val transportEnabled: Boolean = false,
    val isTransportRunning: Boolean = false,
    val isTransportStarting: Boolean = false,
    val showTransportStatus: Boolean = false,
    val appUpdateResult: AppUpdateResult? = null,
    val successMessage: String? = null,
    val errorMessage: String? = null,
    val defaultDeliveryMethod: String? = null,
    val batteryProfile: BatteryProfile? = null,
    val editedDisplayName: String = "",
    val isLoading: Boolean = true,
    val selectedTheme: ThemeStyle = ThemeMode.VIBRANT,
    val showIconPicker: Boolean = false,
    val retrievalIntervalSeconds: Int = 3600,
    val manualPropagationNode: String? = null,
    val lastSyncTimestamp: Long? = null,
    val availableRelaysState: network.columba.app.service.AvailableRelaysState = network.columba.app.service.AvailableRelaysState.Loading,
) {
    companion object {
        /**
         * The compiled copy with defaults as the merged settings bodies call it: the state, one
         * value per slot of the compiled constructor, then the three masks of the slots to keep.
         * The bodies replace one slot each: 14 the default delivery method, 41 the battery profile,
         * 58 the image compression preset.
         */
        @JvmStatic
        fun copyWithDefaults(state: SettingsState, vararg args: Any?): SettingsState {
            val masks = args.takeLast(3).map { it as Int }
            var result = state
            for (slot in 0 until args.size - 3) {
                if ((masks[slot / 32] ushr (slot % 32)) and 1 != 0) continue
                val value = args[slot]
                result = when (slot) {
                    14 -> result.copy(defaultDeliveryMethod = value as String?)
                    41 -> result.copy(batteryProfile = value as BatteryProfile?)
                    58 -> result.copy(imageCompressionPreset = value)
                    else -> throw IllegalArgumentException("No settings state slot $slot")
                }
            }
            return result
        }
    }
}
