package network.columba.app.service

/** The relays (propagation nodes) the user can pick from: still loading, or the loaded list. */
sealed class AvailableRelaysState {
    data object Loading : AvailableRelaysState()

    data class Loaded(
        val relays: List<RelayInfo>,
    ) : AvailableRelaysState()
}
