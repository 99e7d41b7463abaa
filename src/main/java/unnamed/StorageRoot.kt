package unnamed

import kotlinx.coroutines.flow.Flow

/** The announce DAO as the repositories use it; AnnounceDao implements it. */
interface StorageRoot {
    /** Propagation nodes heard, nearest first, then most recently heard; at most [limit]. */
    fun getTopPropagationNodes(limit: Int): Flow<List<PropagationNodeEntity>>
}
