package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The settings flows that map the preferences to one stored text, merged into one class; the
 * kind picks the setting: 5 default delivery method ("direct" when unset), 28 the selected theme
 * (null when unset, which the theme flow reads as the default preset).
 */
class SettingsFlowMapper(private val data: Flow<Preferences>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val (key, unset) = when (kind) {
            5 -> Pair<Preferences.Key<*>, Any?>(StringSettingAction.defaultDeliveryMethod, "direct")
            28 -> Pair<Preferences.Key<*>, Any?>(RepositoryKeys.selectedTheme, null)
            else -> throw IllegalArgumentException("No setting flow of kind $kind")
        }
        data.collect { collector.emit(it.asMap()[key] ?: unset) }
    }
}
