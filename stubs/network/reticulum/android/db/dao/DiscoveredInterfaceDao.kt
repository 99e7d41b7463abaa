// Stand-in for the mesh stack's DAO interface of discovered interfaces
// (network.reticulum.android.db.dao.DiscoveredInterfaceDao); the first commit holds its
// implementation, DiscoveredInterfaceDao_Impl.
package network.reticulum.android.db.dao

import network.reticulum.android.db.entity.DiscoveredInterfaceEntity

interface DiscoveredInterfaceDao {
    fun upsert(entity: DiscoveredInterfaceEntity)
    fun deleteByHash(hash: ByteArray)
    fun deleteOlderThan(cutoff: Long)
    fun getByHash(hash: ByteArray): DiscoveredInterfaceEntity?
    fun getAll(): List<DiscoveredInterfaceEntity>
}
