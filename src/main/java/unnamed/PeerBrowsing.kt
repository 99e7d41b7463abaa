package unnamed

import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.filter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The peer list's filter (MergeSettingsFlow 0): the search text, the peer types shown, whether
 * phones are shown as well, and whether only favourites are.
 */
data class FilterArgs(val query: String, val types: Set<PeerType>, val flag: Boolean, val extras: Boolean)

/**
 * Paging sources of the peer list, merged into one class; kind 1: the announces of the given types
 * holding the keyword in their name or hash, with their icons (ActionDispatcher 1), refreshed when
 * the announces change.
 */
class SourceFactory(
    private val typeNames: List<String>,
    private val keyword: String,
    private val repository: AnnounceRepository,
    private val kind: Int,
) : () -> PagingSource<Int, AnnounceListItem> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): PagingSource<Int, AnnounceListItem> = when (kind) {
        1 -> ActionDispatcher(ArrayList(typeNames), keyword, Repository(repository.dao), 1).run() as PagingSource<Int, AnnounceListItem>
        else -> throw IllegalArgumentException("No paging source of kind $kind")
    }
}

/** The peer pages narrowed to favourites when the filter asks for them only. */
class FilteredPeerFlow(
    private val pages: Flow<Any?>,
    @Suppress("unused") private val types: Set<PeerType>,
    @Suppress("unused") private val flag: Boolean,
    private val favoritesOnly: Boolean,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        pages.collect { page ->
            @Suppress("UNCHECKED_CAST")
            val data = page as PagingData<AnnounceListItem>
            collector.emit(if (favoritesOnly) data.filter { it.announce.isFavorite } else data)
        }
    }
}
