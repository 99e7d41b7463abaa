package network.columba.app.service

import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import unnamed.ContactRepository
import unnamed.CoreApi
import unnamed.LxmfApi
import unnamed.PropagationState
import unnamed.Repository
import unnamed.SettingsRepository

/**
 * The relay (LXMF propagation node) that holds messages for this identity while it is away: the
 * list of relays heard, the one in use (picked automatically or by the user), and the sync that
 * fetches waiting messages from it, by hand or every retrieval interval.
 */
class PropagationNodeManager(
    private val settingsRepository: SettingsRepository,
    @Suppress("unused") private val contactRepository: ContactRepository,
    private val announceRepository: Repository,
    private val rnsCore: CoreApi,
    private val rnsLxmf: LxmfApi,
    private val scope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher,
) {
    /** The last result of a sync with the relay. */
    sealed class SyncStatus {
        data object Idle : SyncStatus()

        data object Syncing : SyncStatus()

        data class Success(val messagesReceived: Int, val timestamp: Long) : SyncStatus()

        data class Error(val message: String) : SyncStatus()
    }

    private var periodicSyncJob: Job? = null

    val availableRelaysState: StateFlow<AvailableRelaysState> =
        AvailableRelaysFlow(announceRepository.getTopPropagationNodes(MAX_RELAYS))
            .flowOn(defaultDispatcher)
            .stateIn(scope, SharingStarted.Eagerly, AvailableRelaysState.Loading)

    val currentRelayState: StateFlow<RelayLoadState> =
        combine(
            settingsRepository.autoSelectPropagationNodeFlow,
            settingsRepository.manualPropagationNodeFlow,
            availableRelaysState,
        ) { autoSelect, manualHash, available ->
            if (available is AvailableRelaysState.Loaded) {
                RelayLoadState.Loaded(currentRelay(autoSelect, manualHash, available.relays))
            } else {
                RelayLoadState.Loading
            }
        }.stateIn(scope, SharingStarted.Eagerly, RelayLoadState.Loading)

    val relayInUse: Flow<RelayInfo?> = LoadedRelayFlow(currentRelayState)

    private val _transferState = MutableStateFlow<PropagationState?>(null)
    val transferStateFlow: StateFlow<PropagationState?> = _transferState.asStateFlow()

    /** True while a sync the user started by hand runs, so only that one shows its progress. */
    private val _manualStart = MutableStateFlow(false)
    val manualStartFlow: StateFlow<Boolean> = _manualStart.asStateFlow()

    private val _syncStatus = MutableStateFlow<SyncStatus>(SyncStatus.Idle)
    val syncStatusFlow: StateFlow<SyncStatus> = _syncStatus.asStateFlow()

    init {
        // The stack sends to (and syncs from) the relay in use; it is told whenever that changes.
        scope.launch {
            DestinationHashFlow(relayInUse).distinctUntilChanged().collect { hash ->
                Log.d("PropagationNodeManager", "Relay in use: ${hash?.take(16) ?: "none"}")
                // A relay typed by hand may not be hex: the stack gets none then, and this collector lives on for the next one.
                rnsLxmf.setOutboundPropagationNode(hash?.let { runCatching { it.hexToBytes() }.getOrNull() })
            }
        }
        scope.launch { rnsLxmf.propagationState.collect { _transferState.value = it } }
        // The first interval starts the sync; each later change of the setting restarts it.
        startPeriodicSync()
        scope.launch { settingsRepository.retrievalIntervalSecondsFlow.drop(1).collect(PeriodicSyncRestarter(this@PropagationNodeManager)) }
    }

    /** Uses [destinationHash] as the relay from now on; null goes back to automatic choice. */
    suspend fun setManualRelay(destinationHash: String?) {
        settingsRepository.saveManualPropagationNode(destinationHash)
        settingsRepository.saveAutoSelectPropagationNode(destinationHash == null)
    }

    /** Cancels the running periodic sync, if any, and starts it again with the current interval. */
    fun startPeriodicSync() {
        periodicSyncJob?.cancel()
        periodicSyncJob =
            scope.launch(defaultDispatcher) {
                val intervalSeconds = settingsRepository.retrievalIntervalSecondsFlow.first()
                if (intervalSeconds <= 0) return@launch
                while (true) {
                    delay(intervalSeconds * 1000L)
                    syncNow(manual = false)
                }
            }
    }

    /** Fetches the messages waiting at the relay in use; the result goes to [syncStatusFlow]. */
    suspend fun syncNow(manual: Boolean = true): Result<PropagationState> {
        _manualStart.value = manual
        _syncStatus.value = SyncStatus.Syncing
        try {
            val relay = (awaitLoadedRelayState() as RelayLoadState.Loaded).relay
            if (relay == null) {
                _syncStatus.value = SyncStatus.Error("No relay selected")
                return Result.failure(IllegalStateException("No relay selected"))
            }
            val privateKey = rnsCore.identity().getOrNull()?.privateKey
            val result = rnsLxmf.requestMessagesFromPropagationNode(privateKey, MAX_MESSAGES)
            _syncStatus.value =
                result.fold(
                    { SyncStatus.Success(it.messagesReceived, System.currentTimeMillis()) },
                    { SyncStatus.Error(it.message ?: "Sync failed") },
                )
            return result
        } finally {
            _manualStart.value = false
        }
    }

    private fun String.hexToBytes(): ByteArray = chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    private companion object {
        const val MAX_RELAYS = 20
        const val MAX_MESSAGES = 256
    }
}
