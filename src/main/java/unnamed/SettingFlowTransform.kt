package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The settings flows that map the preferences to one stored number or text, merged into one
 * class; the kind picks the setting: 8 auto-announce interval (hours, 3 when unset), 15 relay
 * retrieval interval (s, 3600 when unset), 26 the manually chosen relay (null when unset).
 */
class SettingFlowTransform(private val data: Flow<Preferences>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val (key, unset) = when (kind) {
            8 -> Pair<Preferences.Key<*>, Any?>(SettingsPreferenceWriter.autoAnnounceIntervalHours, 3)
            15 -> Pair<Preferences.Key<*>, Any?>(SettingsPreferenceWriter.retrievalIntervalSeconds, 3600)
            26 -> Pair<Preferences.Key<*>, Any?>(RepositoryKeys.manualPropagationNode, null)
            else -> throw IllegalArgumentException("No setting flow of kind $kind")
        }
        data.collect { collector.emit(it.asMap()[key] ?: unset) }
    }
}
