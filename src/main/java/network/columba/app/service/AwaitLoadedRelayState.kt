package network.columba.app.service

import kotlinx.coroutines.flow.first

/** Suspends until the current relay state becomes [RelayLoadState.Loaded] and returns it. */
internal suspend fun PropagationNodeManager.awaitLoadedRelayState(): RelayLoadState =
    currentRelayState.first { state -> isRelayLoaded(state) }
