package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The settings flows that map the preferences to one boolean, merged into one class; the kind
 * picks the setting: 7 allow_calls_from_contacts_only (false when unset).
 */
class SettingsFlowFactory(private val data: Flow<Preferences>, private val kind: Int) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        val key = when (kind) {
            7 -> RepositoryKeys.allowCallsFromContactsOnly
            else -> throw IllegalArgumentException("No boolean setting flow of kind $kind")
        }
        data.collect { collector.emit(it[key] ?: false) }
    }
}
