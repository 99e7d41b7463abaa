package unnamed

/**
 * A peer heard by its announce as the peer menus show it: the announced aspect picks the icon,
 * the node type is its badge, and saved says whether the user has kept it.
 */
data class AnnouncedPeer(
    @JvmField val aspect: String?,
    @JvmField val badgeValue: String,
    @JvmField val saved: Boolean,
)
