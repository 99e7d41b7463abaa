package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The settings flows that map the preferences to one stored text, merged into one class; the
 * kind picks the setting: 5 default delivery method ("direct" when unset), 21 announce mode,
 * 22 conversation sort order, 24 map tile server, 25 recording quality (these four null when
 * unset), 23 conversation filters (a set, empty when unset), 27 the open settings cards (a map of
 * card name to true), 28 the selected theme (null when unset, which the theme flow reads as the
 * default preset).
 */
class SettingsFlowMapper(private val data: Flow<Preferences>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val (key, unset) = when (kind) {
            5 -> Pair<Preferences.Key<*>, Any?>(StringSettingAction.defaultDeliveryMethod, "direct")
            21 -> Pair<Preferences.Key<*>, Any?>(RepositoryKeys.announceMode, null)
            22 -> Pair<Preferences.Key<*>, Any?>(RepositoryKeys.conversationSortOrder, null)
            23 -> Pair<Preferences.Key<*>, Any?>(RepositoryKeys.conversationFilters, emptySet<String>())
            24 -> Pair<Preferences.Key<*>, Any?>(RepositoryKeys.tileServerUrl, null)
            25 -> Pair<Preferences.Key<*>, Any?>(RepositoryKeys.recordingQuality, null)
            27 -> Pair<Preferences.Key<*>, Any?>(RepositoryKeys.expandedCards, emptySet<String>())
            28 -> Pair<Preferences.Key<*>, Any?>(RepositoryKeys.selectedTheme, null)
            else -> throw IllegalArgumentException("No setting flow of kind $kind")
        }
        data.collect {
            val value = it.asMap()[key] ?: unset
            collector.emit(if (kind == 27) (value as Set<*>).associate { name -> name.toString() to true } else value)
        }
    }
}
