package unnamed

/** One row of the announce list: the heard announce and the peer icon set for its destination. */
data class AnnounceListItem(
    @JvmField val announce: AnnounceRecord,
    @JvmField val iconName: String?,
    @JvmField val iconForegroundColor: String?,
    @JvmField val iconBackgroundColor: String?,
)
