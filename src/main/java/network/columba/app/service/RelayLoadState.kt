package network.columba.app.service

/**
 * Load state for the current propagation relay.
 *
 * [Loaded] carries the relay, which may be null when none is set.
 */
sealed class RelayLoadState {
    /**
     * Kept distinct from Loaded(null), which awaitLoadedRelayState accepts as loaded.
     */
    data object Loading : RelayLoadState()

    data class Loaded(
        val relay: RelayInfo?,
    ) : RelayLoadState()
}
