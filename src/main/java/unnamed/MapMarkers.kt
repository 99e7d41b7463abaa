package unnamed

/** A peer's last shared location as the map shows it, named and drawn with its icon. */
data class MapMarker(
    val destinationHash: String,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float,
    val timestamp: Long,
    val expiresAt: Long?,
    val expiryState: ExpiryState,
    val iconName: String?,
    val iconForegroundColor: String?,
    val iconBackgroundColor: String?,
)

/**
 * The map's markers: one per peer that shared its location, from its newest location. The name
 * is the one the user gave the contact, else the announced name, else the start of the hash.
 */
object MapMarkers {
    /** A location not renewed for this long is drawn as stale. */
    const val STALE_AFTER_MS = 5 * 60_000L

    /** An expired location stays on the map this long, drawn as expired, then goes. */
    const val GRACE_PERIOD_MS = 60 * 60_000L

    /** null once the location has expired and its grace period is over. */
    fun expiryState(location: ReceivedLocation, now: Long): ExpiryState? {
        val expiresAt = location.expiresAt
        return when {
            expiresAt != null && now >= expiresAt + GRACE_PERIOD_MS -> null
            expiresAt != null && now >= expiresAt -> ExpiryState.EXPIRED_GRACE_PERIOD
            now - location.timestamp >= STALE_AFTER_MS -> ExpiryState.STALE
            else -> ExpiryState.FRESH
        }
    }

    fun build(
        locations: List<ReceivedLocation>,
        announces: List<MapAnnounceLookup>,
        contactNames: Map<String, String>,
        now: Long,
    ): List<MapMarker> {
        val announceByHash = announces.associateBy { it.destinationHash }
        return locations.groupBy { it.senderHash }.values.mapNotNull { senderLocations ->
            val newest = senderLocations.maxBy { it.timestamp }
            val state = expiryState(newest, now) ?: return@mapNotNull null
            val announce = announceByHash[newest.senderHash]
            MapMarker(
                newest.senderHash,
                contactNames[newest.senderHash] ?: announce?.peerName ?: newest.senderHash.take(8),
                newest.latitude, newest.longitude, newest.accuracy, newest.timestamp, newest.expiresAt, state,
                announce?.iconName, announce?.iconForegroundColor, announce?.iconBackgroundColor,
            )
        }
    }
}
