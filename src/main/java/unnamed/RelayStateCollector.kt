package unnamed

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Consecutive equal relay states are skipped, so RelayStateEmitter receives only changes.
 */
internal suspend fun SettingsViewModel.collectRelays() {
    identityRepository.getAvailableRelaysState()
        .distinctUntilChanged { old, new -> old == new }
        .collect(RelayStateEmitter(this))
}
