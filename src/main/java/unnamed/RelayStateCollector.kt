/*
 * Forwards available relay states to a RelayStateEmitter, skipping consecutive equal emissions.
 */
package unnamed

import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun SettingsViewModel.collectRelays() {
    propagationNodeManager.availableRelaysState
        .distinctUntilChanged { old, new -> old == new }
        .collect(RelayStateEmitter(this))
}
