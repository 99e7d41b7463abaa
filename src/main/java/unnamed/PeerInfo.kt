package unnamed

/** The sender's name and icon, sent along with a message so the peer can show them. */
data class PeerInfo(
    val displayName: String,
    val iconName: String,
    val iconColor: String,
)
