package unnamed

/*
 * Rows of the columba_database and interface_database tables, as the DAO code builds them. Fields
 * are named as their readers name them; where that differs from the column the column is noted.
 */

/** A row of local_identities: one of the user's own identities; hash is the identityHash column. */
data class Recipient(
    @JvmField val hash: String,
    @JvmField val displayName: String,
    @JvmField val destinationHash: String,
    @JvmField val filePath: String,
    @JvmField val keyData: ByteArray?,
    @JvmField val encryptedKeyData: ByteArray?,
    @JvmField val keyEncryptionVersion: Int,
    @JvmField val passwordSalt: ByteArray?,
    @JvmField val passwordVerificationHash: ByteArray?,
    @JvmField val createdTimestamp: Long,
    @JvmField val lastUsedTimestamp: Long,
    @JvmField val isActive: Boolean,
    @JvmField val iconName: String?,
    @JvmField val iconForegroundColor: String?,
    @JvmField val iconBackgroundColor: String?,
) {
    /** The identityHash column under its own name, as the onboarding and settings bodies read it. */
    val identityHash: String get() = hash
}

/** A row of offline_map_regions: a downloaded (or downloading) map area. */
data class OfflineMapRegion(
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val centerLatitude: Double,
    @JvmField val centerLongitude: Double,
    @JvmField val radiusKm: Int,
    @JvmField val minZoom: Int,
    @JvmField val maxZoom: Int,
    @JvmField val status: String,
    @JvmField val mbtilesPath: String?,
    @JvmField val tileCount: Int,
    @JvmField val sizeBytes: Long,
    @JvmField val downloadProgress: Float,
    @JvmField val errorMessage: String?,
    @JvmField val createdAt: Long,
    @JvmField val completedAt: Long?,
    @JvmField val source: String,
    @JvmField val tileVersion: String?,
    @JvmField val maplibreRegionId: Long?,
    @JvmField val localStylePath: String?,
    @JvmField val isDefault: Boolean,
)

/** A row of interfaces (interface_database): one configured network interface. */
data class InterfaceRecord(
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val type: String,
    @JvmField val enabled: Boolean,
    @JvmField val configJson: String,
    @JvmField val displayOrder: Int,
)

/** A row of peer_identities: a peer's public key; the column is publicKey. */
data class PeerIdentity(
    @JvmField val peerHash: String,
    @JvmField val publicKeyBytes: ByteArray,
    @JvmField val lastSeenTimestamp: Long,
)

/**
 * A row of custom_themes. The constructor takes the colours first (seeds, then the light and the
 * dark roles), then the id, timestamps, name, description and base theme.
 */
data class CustomThemeRecord(
    @JvmField val seedPrimary: Int, @JvmField val seedSecondary: Int, @JvmField val seedTertiary: Int,
    @JvmField val lightPrimary: Int, @JvmField val lightOnPrimary: Int,
    @JvmField val lightPrimaryContainer: Int, @JvmField val lightOnPrimaryContainer: Int,
    @JvmField val lightSecondary: Int, @JvmField val lightOnSecondary: Int,
    @JvmField val lightSecondaryContainer: Int, @JvmField val lightOnSecondaryContainer: Int,
    @JvmField val lightTertiary: Int, @JvmField val lightOnTertiary: Int,
    @JvmField val lightTertiaryContainer: Int, @JvmField val lightOnTertiaryContainer: Int,
    @JvmField val lightError: Int, @JvmField val lightOnError: Int,
    @JvmField val lightErrorContainer: Int, @JvmField val lightOnErrorContainer: Int,
    @JvmField val lightBackground: Int, @JvmField val lightOnBackground: Int,
    @JvmField val lightSurface: Int, @JvmField val lightOnSurface: Int,
    @JvmField val lightSurfaceVariant: Int, @JvmField val lightOnSurfaceVariant: Int,
    @JvmField val lightOutline: Int, @JvmField val lightOutlineVariant: Int,
    @JvmField val darkPrimary: Int, @JvmField val darkOnPrimary: Int,
    @JvmField val darkPrimaryContainer: Int, @JvmField val darkOnPrimaryContainer: Int,
    @JvmField val darkSecondary: Int, @JvmField val darkOnSecondary: Int,
    @JvmField val darkSecondaryContainer: Int, @JvmField val darkOnSecondaryContainer: Int,
    @JvmField val darkTertiary: Int, @JvmField val darkOnTertiary: Int,
    @JvmField val darkTertiaryContainer: Int, @JvmField val darkOnTertiaryContainer: Int,
    @JvmField val darkError: Int, @JvmField val darkOnError: Int,
    @JvmField val darkErrorContainer: Int, @JvmField val darkOnErrorContainer: Int,
    @JvmField val darkBackground: Int, @JvmField val darkOnBackground: Int,
    @JvmField val darkSurface: Int, @JvmField val darkOnSurface: Int,
    @JvmField val darkSurfaceVariant: Int, @JvmField val darkOnSurfaceVariant: Int,
    @JvmField val darkOutline: Int, @JvmField val darkOutlineVariant: Int,
    @JvmField val id: Long,
    @JvmField val createdTimestamp: Long,
    @JvmField val modifiedTimestamp: Long,
    @JvmField val name: String,
    @JvmField val description: String,
    @JvmField val baseTheme: String?,
)

/** A row of announces: the last announce heard from a destination. */
data class AnnounceRecord(
    @JvmField val destinationHash: String,
    @JvmField val peerName: String,
    @JvmField val publicKey: ByteArray,
    @JvmField val appData: ByteArray?,
    @JvmField val hops: Int,
    @JvmField val lastSeenTimestamp: Long,
    @JvmField val nodeType: String,
    @JvmField val receivingInterface: String?,
    @JvmField val receivingInterfaceType: String?,
    @JvmField val aspect: String?,
    @JvmField val isFavorite: Boolean,
    @JvmField val favoritedTimestamp: Long?,
    @JvmField val stampCost: Int?,
    @JvmField val stampCostFlexibility: Int?,
    @JvmField val peeringCost: Int?,
    @JvmField val propagationTransferLimitKb: Int?,
)

/** A row of received_locations: a location a peer shared, kept until expiresAt (if set). */
data class ReceivedLocation(
    @JvmField val id: Long,
    @JvmField val senderHash: String,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val accuracy: Float,
    @JvmField val timestamp: Long,
    @JvmField val expiresAt: Long?,
    @JvmField val receivedAt: Long,
)

/** A row of conversations: one chat with a peer, per local identity. */
data class FetchRequest(
    @JvmField val peerHash: String,
    @JvmField val identityHash: String,
    @JvmField val peerName: String,
    @JvmField val lastMessage: String,
    @JvmField val lastMessageTimestamp: Long,
    @JvmField val unreadCount: Int,
)

/** The identity state of a contact, stored by name in contacts.status. */
enum class IdentityStatus { PENDING_IDENTITY, UNRESOLVED, ACTIVE }

/** A row of contacts: a peer saved by one local identity; status tells whether its key is known. */
data class ContactRecord(
    @JvmField val destinationHash: String,
    @JvmField val identityHash: String,
    @JvmField val publicKey: ByteArray?,
    @JvmField val status: IdentityStatus?,
    @JvmField val customNickname: String?,
    @JvmField val addedTimestamp: Long,
    @JvmField val isPinned: Boolean,
)

/** A row of messages: one message of a conversation, sent or received by a local identity. */
data class MessageRecord(
    @JvmField val id: String,
    @JvmField val identityHash: String,
    @JvmField val conversationHash: String,
    @JvmField val content: String,
    @JvmField val timestamp: Long,
    @JvmField val isFromMe: Boolean,
    @JvmField val status: String,
    @JvmField val isRead: Boolean,
    @JvmField val fieldsJson: String?,
    @JvmField val replyToMessageId: String?,
)

/** A row of blocked_peers with the peer's name, as the blocked-peers list shows it. */
data class BlockedPeer(
    @JvmField val hash: String,
    @JvmField val displayName: String?,
    @JvmField val blockedTimestamp: Long,
)
