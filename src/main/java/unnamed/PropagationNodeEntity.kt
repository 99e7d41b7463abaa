package unnamed

/** A propagation node as the announce repository lists it (a row of announces of that type). */
data class PropagationNodeEntity(
    val destinationHash: String,
    val displayName: String,
    val hops: Int,
    val lastSeenTimestamp: Long,
)
