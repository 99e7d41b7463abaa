package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import network.columba.app.service.PropagationNodeManager

/** The stored settings mapped to one value; kind 1 is the selected theme's stored text (null when unset). */
class StoredDataMapFlow(private val data: Flow<Preferences>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val key = when (kind) {
            1 -> RepositoryKeys.selectedTheme
            else -> throw IllegalArgumentException("No stored data flow of kind $kind")
        }
        data.collect { collector.emit(it[key]) }
    }
}

/**
 * A flow mapped with the view model; kind 15 turns the stored theme text into the theme shown: a
 * preset by its name ("preset:NAME" or the bare name), otherwise the theme the screen shows now.
 */
class ViewModelMappedFlow(private val source: Flow<Any?>, private val kind: Int, private val viewModel: SettingsViewModel) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        if (kind != 15) throw IllegalArgumentException("No view model flow of kind $kind")
        source.collect { stored ->
            val name = (stored as String?)?.removePrefix("preset:")
            collector.emit(ThemeMode.entries.firstOrNull { it.name == name } ?: viewModel.uiState.value.selectedTheme)
        }
    }
}

/**
 * The settings screen's state from the flows of SettingsSuspendLambda 10, in their order: the
 * active identity, five switches (notifications, pinned conversations, auto-archive, announce on
 * start only, prefer own instance), the theme, the auto-announce switch and interval, the relay
 * retrieval interval and manual relay, the announce mode, the last announce, the last relay sync,
 * the conversation sort order, the tile server, the recording quality and the open cards. The
 * active identity's name wins over [displayName]; the backend's hashes over the stored ones.
 */
class SettingsStateFlow(
    private val flows: Array<out Flow<Any?>>,
    private val displayName: String,
    private val reticulumIdentity: Pair<String?, String?>,
    private val viewModel: SettingsViewModel,
) : Flow<SettingsState> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<SettingsState>) {
        combine(flows.toList()) { v ->
            val identity = v[0] as Recipient?
            val name = identity?.displayName ?: displayName
            viewModel.uiState.value.copy(
                displayName = name,
                editedDisplayName = name,
                isLoading = false,
                identityHash = reticulumIdentity.first ?: identity?.identityHash,
                destinationHash = reticulumIdentity.second ?: identity?.destinationHash,
                notificationsEnabled = v[1] as Boolean,
                pinnedConversationsEnabled = v[2] as Boolean,
                autoArchiveEnabled = v[3] as Boolean,
                announceOnStartupOnly = v[4] as Boolean,
                preferOwnInstance = v[5] as Boolean,
                selectedTheme = v[6] as ThemeStyle,
                autoAnnounceEnabled = v[7] as Boolean,
                autoAnnounceInterval = v[8] as Int,
                retrievalIntervalSeconds = v[9] as Int,
                manualPropagationNode = v[10] as String?,
                announceMode = v[11] as String?,
                lastAnnounceTime = v[12] as Long?,
                lastSyncTimestamp = v[13] as Long?,
                conversationSortOrder = v[14] as String?,
                tileServerUrl = v[15] as String?,
                recordingQuality = v[16] as String?,
                cardExpansionStates = v[17] as Map<String, Boolean>,
            )
        }.collect(collector)
    }
}

/** Writes each settings state it gets into the view model's state (kind 20, SettingsSuspendLambda 10). */
class SettingsStateCollector(private val viewModel: SettingsViewModel, private val kind: Int) : FlowCollector<SettingsState> {
    override suspend fun emit(value: SettingsState) {
        if (kind != 20) throw IllegalArgumentException("No settings collector of kind $kind")
        viewModel.uiState.value = value
    }
}

/** The time of the last successful relay sync, null until one succeeds. */
fun PropagationNodeManager.getLastSyncTimestamp(): Flow<Long?> =
    kotlinx.coroutines.flow.flow {
        var last: Long? = null
        syncStatusFlow.collect { status ->
            if (status is PropagationNodeManager.SyncStatus.Success) last = status.timestamp
            emit(last)
        }
    }
