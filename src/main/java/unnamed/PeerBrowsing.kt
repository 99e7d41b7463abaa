package unnamed

import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.filter
import androidx.room.util.performSuspending
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The peer list's filter (MergeSettingsFlow 0): the search text, the peer types shown, whether
 * phones are shown as well, and whether only favourites are.
 */
data class FilterArgs(val query: String, val types: Set<PeerType>, val flag: Boolean, val extras: Boolean)

/** Paging sources of the peer list, merged into one class; kind 1: the announces of the given types holding the keyword. */
class SourceFactory(
    private val typeNames: List<String>,
    private val keyword: String,
    private val repository: AnnounceRepository,
    private val kind: Int,
) : () -> PagingSource<Int, AnnounceRecord> {
    override fun invoke(): PagingSource<Int, AnnounceRecord> = when (kind) {
        1 -> AnnouncePagingSource(repository.dao, typeNames, keyword)
        else -> throw IllegalArgumentException("No paging source of kind $kind")
    }
}

/** The announces of some node types whose name holds a keyword, last heard first, a page at a time by offset. */
class AnnouncePagingSource(
    private val dao: AnnounceDao,
    private val typeNames: List<String>,
    private val keyword: String,
) : PagingSource<Int, AnnounceRecord>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AnnounceRecord> {
        val offset = params.key ?: 0
        val types = typeNames.joinToString(",") { "?" }
        val rows = performSuspending(dao.database, true, false) {
            readAnnounceRows(
                it,
                "SELECT * FROM announces WHERE nodeType IN ($types) AND peerName LIKE '%' || ? || '%' " +
                    "ORDER BY lastSeenTimestamp DESC LIMIT ${params.loadSize} OFFSET $offset",
                *typeNames.toTypedArray(), keyword,
            )
        }
        return LoadResult.Page(
            rows,
            if (offset == 0) null else maxOf(0, offset - params.loadSize),
            if (rows.size < params.loadSize) null else offset + rows.size,
        )
    }

    override fun getRefreshKey(state: PagingState<Int, AnnounceRecord>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.pageSize / 2) }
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
            val data = page as PagingData<AnnounceRecord>
            collector.emit(if (favoritesOnly) data.filter { it.isFavorite } else data)
        }
    }
}
