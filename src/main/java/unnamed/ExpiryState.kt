package unnamed

/** How current a peer's shared location is, for its map marker. */
enum class ExpiryState {
    FRESH,
    STALE,
    EXPIRED_GRACE_PERIOD,
}
