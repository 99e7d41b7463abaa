package unnamed

import kotlinx.coroutines.flow.Flow

/** The announce repository: what was heard on the mesh, over the announce DAO. */
class Repository(private val announceDao: StorageRoot) {
    fun getTopPropagationNodes(limit: Int): Flow<List<PropagationNodeEntity>> = announceDao.getTopPropagationNodes(limit)

    /** The announce DAO itself, for the announce list pages (ActionDispatcher 1). */
    @JvmField val database: AnnounceDao = announceDao as AnnounceDao
}
