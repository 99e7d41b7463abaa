package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * The `.map {}` transforms of the settings flows MappedFlow 7 and 9-28 and its default, merged
 * into one class: the variant picks the setting each stored snapshot is mapped to. A variant
 * whose setting no code shows throws.
 */
class ConvertingCollector(private val downstream: FlowCollector<Any?>, private val variant: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val preferences = value as Preferences
        downstream.emit(
            when (variant) {
                // The relay retrieval interval in seconds.
                1 -> preferences[SettingsPreferenceWriter.retrievalIntervalSeconds] ?: 3600
                // The manually chosen relay, null while none is.
                8 -> preferences[RepositoryKeys.manualPropagationNode]
                else -> throw IllegalArgumentException("No setting flow of variant $variant")
            },
        )
    }
}
