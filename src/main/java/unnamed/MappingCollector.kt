package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * The `.map {}` transforms of the settings flows (IndexedSwitchFlow 21-28 and its default,
 * MappedFlow 0-6 and 8), merged into one class: the variant picks the setting each stored
 * snapshot is mapped to. A variant whose setting no code shows throws.
 */
class MappingCollector(private val downstream: FlowCollector<Any?>, private val variant: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val preferences = value as Preferences
        downstream.emit(
            when (variant) {
                14 -> preferences[RepositoryKeys.announceMode]
                15 -> preferences[RepositoryKeys.conversationSortOrder]
                16 -> preferences[RepositoryKeys.conversationFilters] ?: emptySet<String>()
                17 -> preferences[RepositoryKeys.tileServerUrl]
                18 -> preferences[RepositoryKeys.recordingQuality]
                // The open settings cards, each stored card name to true.
                20 -> (preferences[RepositoryKeys.expandedCards] ?: emptySet()).associateWith { true }
                // Null while unset, which the theme flow reads as the default preset.
                21 -> preferences[RepositoryKeys.selectedTheme]
                // The auto-announce interval in hours.
                22 -> preferences[SettingsPreferenceWriter.autoAnnounceIntervalHours] ?: 3
                else -> throw IllegalArgumentException("No setting flow of variant $variant")
            },
        )
    }
}
