package network.columba.app.service

/**
 * The relay chosen when the user lets the app pick: the nearest (fewest hops), and among equally
 * near ones the most recently heard. Null when no relay is known.
 */
internal fun chooseAutoRelay(relays: List<RelayInfo>): RelayInfo? =
    relays
        .minWithOrNull(compareBy<RelayInfo> { it.hops }.thenByDescending { it.lastSeenTimestamp })
        ?.copy(isAutoSelected = true)

/**
 * The current relay: the manual one when auto-selection is off and one is set (known or not),
 * otherwise the automatic choice.
 */
internal fun currentRelay(autoSelect: Boolean, manualHash: String?, relays: List<RelayInfo>): RelayInfo? {
    if (!autoSelect && manualHash != null) {
        return relays.firstOrNull { it.destinationHash == manualHash }?.copy(isAutoSelected = false)
            ?: RelayInfo(manualHash, manualHash.take(16), -1, false, 0L)
    }
    return chooseAutoRelay(relays)
}
