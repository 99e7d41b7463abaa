/*
 * Maps a preferences flow to a flow of one boolean setting. The kind picks both the key and the
 * value used while that key is unset. The key is looked up when the flow is collected, not when it
 * is built, so an unknown kind throws IllegalArgumentException at collection.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The settings flows that map the preferences to one boolean, merged into one class; the kind
 * picks the setting and the value it has while unset.
 */
class SettingsFlowFactory(private val data: Flow<Preferences>, private val kind: Int) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        val (key, unset) = when (kind) {
            0 -> Pair(RepositoryKeys.notificationsEnabled, true)
            1 -> Pair(RepositoryKeys.pinnedConversationsEnabled, true)
            2 -> Pair(RepositoryKeys.autoArchiveEnabled, false)
            3 -> Pair(RepositoryKeys.announceOnStartupOnly, false)
            4 -> Pair(RepositoryKeys.preferOwnInstance, false)
            // Kind 5 has no case, so it reaches the error branch along with any kind above 14.
            6 -> Pair(RepositoryKeys.autoAnnounceEnabled, true)
            7 -> Pair(RepositoryKeys.allowCallsFromContactsOnly, false)
            8 -> Pair(RepositoryKeys.autoSelectPropagationNode, true)
            9 -> Pair(RepositoryKeys.tryPropagationOnFail, true)
            10 -> Pair(RepositoryKeys.sendImmediately, true)
            11 -> Pair(RepositoryKeys.showAllNetworks, false)
            12 -> Pair(RepositoryKeys.onboardingCompleted, false)
            13 -> Pair(RepositoryKeys.allowVoiceCalls, true)
            14 -> Pair(RepositoryKeys.blockUnknownSenders, false)
            else -> throw IllegalArgumentException("No boolean setting flow of kind $kind")
        }
        // One boolean is emitted per preferences snapshot, so a change to an unrelated key
        // re-emits the same value; for example, kind 0 with its key absent emits true.
        data.collect { collector.emit(it[key] ?: unset) }
    }
}
