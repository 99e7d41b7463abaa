/*
 * True only for a Loaded state, even when its relay is null.
 */
package network.columba.app.service

internal suspend fun isRelayLoaded(state: RelayLoadState): Boolean = state is RelayLoadState.Loaded
