package network.reticulum.android.db.dao

import network.reticulum.android.db.entity.DiscoveredInterfaceEntity

/** Interfaces heard in discovery announces, keyed by their discovery hash. */
interface DiscoveredInterfaceDao {
    fun upsert(entity: DiscoveredInterfaceEntity)

    fun deleteByHash(hash: ByteArray)

    fun deleteOlderThan(cutoff: Long)

    fun getByHash(hash: ByteArray): DiscoveredInterfaceEntity?

    fun getAll(): List<DiscoveredInterfaceEntity>
}
