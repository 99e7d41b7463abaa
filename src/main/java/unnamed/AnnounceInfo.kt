package unnamed

/** One announce as NativeAnnounceHandler records it, with what was parsed from its app data. */
class AnnounceInfo(
    @JvmField val destinationHash: ByteArray,
    @JvmField val identity: IdentityData,
    @JvmField val appData: ByteArray?,
    @JvmField val hops: Int,
    @JvmField val timestamp: Long,
    @JvmField val peerType: PeerType,
    @JvmField val interfaceName: String?,
    @JvmField val aspect: String,
    @JvmField val displayName: String?,
    @JvmField val stampCost: Int?,
    @JvmField val stampCostFlexibility: Int?,
    @JvmField val peeringCost: Int?,
)
