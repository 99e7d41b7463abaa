package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The settings flows that read a set of destination hashes through the repository's filter,
 * merged into one class; kind 14: the pinned conversations (empty when unset).
 */
class RepositoryFlowMapper(
    private val data: Flow<Preferences>,
    private val kind: Int,
    @Suppress("unused") private val repository: SettingsRepository,
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        val key = when (kind) {
            14 -> RepositoryKeys.pinnedConversations
            else -> throw IllegalArgumentException("No id set flow of kind $kind")
        }
        data.collect { collector.emit(SettingsRepository.filterHexIds(it[key] ?: emptySet<String>())) }
    }
}
