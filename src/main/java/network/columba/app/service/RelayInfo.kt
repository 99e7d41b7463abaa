/*
 * One relay's destination hash, name, hop count, selection flag and last-seen time.
 */
package network.columba.app.service

data class RelayInfo(
    val destinationHash: String,
    val displayName: String,
    val hops: Int,
    val isAutoSelected: Boolean,
    val lastSeenTimestamp: Long,
)
