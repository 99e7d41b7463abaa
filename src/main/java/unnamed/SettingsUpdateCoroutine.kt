/*
 * Applies one settings change chosen by settingIndex: indexes 0 to 3 write value through
 * PreferenceEdits into the settings store of the identity repository's context, index 4 and any
 * other index hand it to the telemetry collector manager, and every branch logs the new value
 * under the SettingsViewModel tag.
 */
package unnamed

class SettingsUpdateCoroutine(
    val settingIndex: Int,
    val viewModel: SettingsViewModel,
    val value: Int
) {
    suspend operator fun invoke() {
        val vm = viewModel
        val repo = vm.identityRepository
        // Each index stores one setting, then logs the new value.
        when (settingIndex) {
            0 -> {
                // The third SettingsPreferenceWriter argument (4, 6, 7 or 8) is the only
                // difference between the four preference writes.
                PreferenceEdits.edit(SettingsDataStore.of(repo.context), SettingsPreferenceWriter(value, null, 4, false))
                LogUtils.logValue(value, "Auto-announce interval set to ", " hours", "SettingsViewModel")
            }
            1 -> {
                PreferenceEdits.edit(SettingsDataStore.of(repo.context), SettingsPreferenceWriter(value, null, 6, false))
                LogUtils.logValue(value, "Incoming message size limit set to: ", "KB", "SettingsViewModel")
                // The size limit is also pushed to the identity store after it is saved.
                vm.identityStore.setIncomingMessageSizeLimit(value)
            }
            2 -> {
                PreferenceEdits.edit(SettingsDataStore.of(repo.context), SettingsPreferenceWriter(value, null, 7, false))
                LogUtils.logValue(value, "Location precision radius set to: ", "m", "SettingsViewModel")
                // A new precision radius triggers an immediate location update.
                vm.locationSharingManager.sendImmediateUpdate()
            }
            3 -> {
                PreferenceEdits.edit(SettingsDataStore.of(repo.context), SettingsPreferenceWriter(value, null, 8, false))
                LogUtils.logValue(value, "Retrieval interval set to ", " seconds", "SettingsViewModel")
            }
            4 -> {
                vm.telemetryCollectorManager.setRequestIntervalSeconds(value)
                LogUtils.logValue(value, "Telemetry request interval set to: ", "s", "SettingsViewModel")
            }
            else -> {
                vm.telemetryCollectorManager.setSendIntervalSeconds(value)
                LogUtils.logValue(value, "Telemetry send interval set to: ", "s", "SettingsViewModel")
            }
        }
    }
}
