/*
 * Keeps the settings screen's whole state in one SettingsState held by a MutableStateFlow and
 * publishes it read-only through state. Construction launches one coroutine per source, and most
 * of them collect a flow and copy each emission into a single field of that state, so the screen
 * follows the stores without polling. Beyond this mirroring, it loads the identity and destination
 * hashes with retries, checks for app updates at most once a day, restarts the interfaces when a
 * shared instance in use goes offline, and exports or imports password-encrypted backups. Every
 * coroutine runs in viewModelScope, so all collectors stop when the ViewModel is cleared.
 */
package unnamed

import android.content.Context
import android.net.Uri
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import network.columba.app.service.AppUpdateResult
import network.columba.app.service.InterfaceConfigManager
import network.columba.app.service.LocationSharingManager
import network.columba.app.service.PropagationNodeManager
import network.columba.app.service.TelemetryCollectorManager
import network.columba.app.service.UpdateChecker
import network.columba.app.service.UpdateCheckerStore

/**
 * ViewModel for Settings screen.
 * Manages identity info, shared instance status and app update checking.
 */
@HiltViewModel
class SettingsViewModel
    /**
     * Hilt supplies every parameter; context is a plain constructor parameter rather than a
     * property, so it is not kept after construction.
     */
    @Inject
    constructor(
        @ApplicationContext context: Context,
        internal val identityRepository: SettingsRepository,
        internal val settingsStore: IdentityRepository,
        private val sharedInstanceStore: ConnectionResult,
        private val compressionStore: CoreApi,
        internal val identityStore: LxmfApi,
        private val networkStore: TransportAdminApi,
        private val portStore: TelephonyApi,
        private val interfaceConfigManager: InterfaceConfigManager,
        internal val propagationNodeManager: PropagationNodeManager,
        internal val locationSharingManager: LocationSharingManager,
        private val interfaceRepository: ListState,
        private val transportStatus: ConnectionResult,
        internal val telemetryCollectorManager: TelemetryCollectorManager,
        private val updateCheckerStore: UpdateCheckerStore,
        private val updateChecker: UpdateChecker,
        private val stateHolder: MenuState2,
        // Built on the first export only: the view model opens no databases it may not need.
        internal val identityExporter: () -> IdentityExporter,
    ) : ViewModel() {
        private var lastRefreshTime: Long? = null
        private var refreshJob: Job? = null
        private var reconnectJob: Job? = null

        // Only the theme style is set here, to VIBRANT; every other field keeps its default until
        // a collector or loader below writes it, so the screen can briefly show defaults.
        internal val uiState = MutableStateFlow(SettingsState(themeStyle = ThemeStyle.VIBRANT))
        // Read-only view for the screen; all writes go through uiState or its mutableState alias.
        val state: StateFlow<SettingsState> = uiState.asStateFlow()

        // The settings writes of the merged suspend bodies reach the repository under this name.
        internal val settingsRepository: SettingsRepository get() = identityRepository

        // Obtained once at construction; monitorSharedInstanceStatus collects it and treats each
        // value as the shared instance's online status.
        val connectionStatus = sharedInstanceStore.observeStatus()

        // Each source gets its own coroutine because collect suspends for as long as its flow
        // runs; in one coroutine, everything after the first endless flow would never start.
        // viewModelScope dispatches immediately on the main thread, so these coroutines can begin
        // before later property initializers run, and anything they touch must be declared above
        // this block.
        init {
            viewModelScope.launch { collectDisplayName() }
            viewModelScope.launch { collectNotificationPreferences() }
            viewModelScope.launch { collectPinPreferences() }
            viewModelScope.launch { collectSortPreferences() }
            viewModelScope.launch { collectSortFilters() }
            viewModelScope.launch { collectLocationSettings() }
            viewModelScope.launch { collectArchivingPreferences() }
            viewModelScope.launch { collectTileServerSettings() }
            viewModelScope.launch { collectAnnounceMode() }
            viewModelScope.launch { collectAutoAnnounceInterval() }
            viewModelScope.launch { collectAutoAnnounceEnabled() }
            viewModelScope.launch { collectAnnounceOnStartupOnly() }
            viewModelScope.launch { collectLastAnnounceTime() }
            viewModelScope.launch { collectContactCount() }
            viewModelScope.launch { monitorSharedInstanceStatus() }
            viewModelScope.launch { collectServiceConnectionStatus() }
            viewModelScope.launch { collectTelephoneActiveState() }
            viewModelScope.launch { collectTelephoneNetworkStatus() }
            viewModelScope.launch { collectPropagationTransferState() }
            viewModelScope.launch { collectExpandedCards() }
            viewModelScope.launch { collectRecordingSettings() }
            // Read once rather than collected, so a later change to the stored show-all-networks
            // value does not reach the state through this path.
            viewModelScope.launch { seedShowAllNetworks() }
            viewModelScope.launch { collectPropagationManualStart() }
            viewModelScope.launch { collectCommunityManualStart() }
            viewModelScope.launch { syncNodeStatus() }
            viewModelScope.launch { collectRelays() }
            // A one-shot call that finishes after the migration, unlike the endless collectors
            // around it.
            viewModelScope.launch { checkAndMigrateServiceManualFlags() }
            viewModelScope.launch { monitorSharedInstanceSettings() }
            viewModelScope.launch { collectIncludePrerelease() }
            viewModelScope.launch { collectCompressionPreset() }
            viewModelScope.launch { collectThemeStyle() }
            viewModelScope.launch { updateIdentityInfo() }
            viewModelScope.launch { collectTransportState() }
            viewModelScope.launch { collectLocationSharingState() }

            reconnectJob?.cancel()
            // The due check runs in its own coroutine so the settings read and the update check do
            // not hold up the other launches; the job is kept in reconnectJob.
            reconnectJob =
                viewModelScope.launch {
                    checkForUpdatesIfDue()
                }

            // Telemetry collector settings
            viewModelScope.launch { collectTelemetryCollectorEnabled() }
            viewModelScope.launch { collectTelemetryCollectorAddress() }
            viewModelScope.launch { collectTelemetrySendInterval() }
            viewModelScope.launch { collectInterfaces() }
            viewModelScope.launch { collectMenuState() }
            viewModelScope.launch { collectCoreStatus() }
        }

        // True when any of the three flows reports true: contacts false, conversations true and
        // announces false give true. WhileSubscribed(5000) keeps the upstream flows collected for
        // five seconds after the last subscriber leaves, so a brief configuration change does not
        // restart them, and the value stays false until the first combination arrives.
        val contactCount: StateFlow<Boolean> =
            combine(
                identityRepository.hasContactsFlow,
                identityRepository.hasConversationsFlow,
                identityRepository.hasAnnouncesFlow,
            ) { contacts, conversations, announces ->
                contacts || conversations || announces
            }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

        // extraBufferCapacity 4 lets up to four emissions wait for slow subscribers before emit
        // suspends or tryEmit fails; with no replay, a subscriber sees only signals sent after it
        // starts collecting.
        private val refreshTrigger = MutableSharedFlow<Unit>(extraBufferCapacity = 4)
        // Subscribers receive bare Unit signals; the flow carries no value.
        val observeAutoAnnounceEnabled: SharedFlow<Unit> = refreshTrigger.asSharedFlow()

        /**
         * Reacts to a change of the shared instance online status.
         */
        private fun handleSharedInstanceStatus(
            isOnline: Boolean,
            state: SettingsState,
        ) {
            // The state argument is the snapshot taken before this status, so these three values
            // describe the previous situation, while the writes below go to the current
            // uiState.value.
            val wasOnline = state.isSharedInstanceOnline
            val wasAvailable = state.sharedInstanceAvailable
            val isSharedInstance = state.isSharedInstance
            // Only a real transition is acted on; a repeated status, such as online twice, skips
            // this block.
            if (isOnline != wasOnline) {
                Log.d("SettingsViewModel", "Shared instance online status changed: $isOnline")
                // Relies on isSharedInstance still holding the earlier use; onSharedInstanceStatus
                // clears it only after this call, and clearing it first would make this false so
                // no restart would follow a loss.
                val wasUsingSharedInstance = state.isSharedInstanceOnline && isSharedInstance
                // Restarts only when the instance was in use and the settings do not prefer the
                // own instance. Trace: previously online and shared, preferOwnInstance false,
                // status now false, so isRestarting and sharedInstanceLost become true and a
                // restart is launched.
                if (!isOnline && wasUsingSharedInstance && !state.preferOwnInstance) {
                    Log.i(
                        "SettingsViewModel",
                        "Shared instance went offline while we were using it - restarting with Columba's own instance",
                    )
                    uiState.value =
                        uiState.value.copy(
                            isRestarting = true,
                            sharedInstanceLost = true,
                            isSharedInstanceOnline = isOnline,
                        )
                    // Launched rather than called so this non-suspending handler returns at once;
                    // restartService clears isRestarting when it finishes.
                    viewModelScope.launch { restartService() }
                } else {
                    uiState.value = uiState.value.copy(isSharedInstanceOnline = isOnline)
                }
            }
            // Independent of the transition check, so a lost flag left from a restart is cleared
            // on any online status, including a repeated one.
            if (isOnline && state.sharedInstanceLost) {
                Log.i("SettingsViewModel", "Shared instance is back online - clearing informational state")
                uiState.value = uiState.value.copy(sharedInstanceLost = false)
            }
            // Availability is recorded only while the shared instance is not in use. Since
            // onSharedInstanceStatus sets isSharedInstance to the inverse of preferOwnInstance on
            // an online status, this branch fires when preferOwnInstance is true; an offline
            // status clears the flag again.
            if (isOnline && !isSharedInstance && !wasAvailable) {
                Log.i("SettingsViewModel", "Shared instance became available on port 37428")
                uiState.value = uiState.value.copy(sharedInstanceAvailable = true)
            } else if (!isOnline && wasAvailable) {
                Log.d("SettingsViewModel", "Shared instance no longer available")
                uiState.value = uiState.value.copy(sharedInstanceAvailable = false)
            }
        }

        /**
         * Loads the identity hash and destination hash, trying up to 3 times.
         */
        private suspend fun loadIdentityInfo(): Pair<String?, String?> {
            // Holds only an exception thrown by an attempt, for the final error log; attempts that
            // fail through a failed result or a null value leave it unchanged.
            var lastException: Exception? = null
            var attempt = 0
            // Every failure path increments attempt and, except after the third, waits one second,
            // so a load that keeps failing makes three tries with two seconds of delay before
            // returning a pair of nulls.
            while (attempt < 3) {
                try {
                    val identityResult = identityStore.getIdentity()
                    // A failed result counts as one attempt and skips the destination lookup;
                    // continue returns to the loop test with attempt already advanced.
                    if (identityResult.isFailure) {
                        attempt++
                        Log.w("SettingsViewModel", "Identity result was not successful on attempt $attempt")
                        if (attempt < 3) {
                            delay(1000)
                        }
                        continue
                    }
                    val identity = identityResult.getOrNull()
                    if (identity == null) {
                        attempt++
                        Log.w("SettingsViewModel", "Identity is null on attempt $attempt")
                        if (attempt < 3) {
                            delay(1000)
                        }
                        continue
                    }
                    val destinationResult = identityStore.getDestination()
                    if (destinationResult.isFailure) {
                        attempt++
                        Log.w("SettingsViewModel", "Destination result was not successful on attempt $attempt")
                        if (attempt < 3) {
                            delay(1000)
                        }
                        continue
                    }
                    val destination = destinationResult.getOrNull()
                    // Both lookups must yield values in the same attempt; a missing destination
                    // repeats the identity lookup too.
                    if (destination != null) {
                        // Renders each byte as two lowercase hex digits, negative bytes as
                        // unsigned, so bytes 0x0a and 0xff give "0aff".
                        val identityHash = identity.hash.joinToString("") { "%02x".format(it) }
                        val destinationHash = destination.hexHash
                        // attempt counts earlier failed tries, so success on the first try logs as
                        // attempt 1.
                        Log.d("SettingsViewModel", "Successfully loaded identity info on attempt ${attempt + 1}")
                        return Pair(identityHash, destinationHash)
                    }
                    // Reached only when the destination is null; this path counts the attempt
                    // itself because it falls through to the loop test without continue.
                    attempt++
                    Log.w("SettingsViewModel", "Destination is null on attempt $attempt")
                    if (attempt < 3) {
                        delay(1000)
                    }
                } catch (e: Exception) {
                    // Any exception from either lookup counts as one attempt, the same as a failed
                    // result.
                    lastException = e
                    attempt++
                    Log.w("SettingsViewModel", "Attempt $attempt failed to get identity info: ${e.message}")
                    if (attempt < 3) {
                        delay(1000)
                    }
                }
            }
            // The pair of nulls makes updateIdentityInfo store null hashes, replacing any loaded
            // earlier.
            Log.e("SettingsViewModel", "Failed to get identity info after 3 attempts", lastException)
            return Pair(null, null)
        }

        /**
         * Checks for updates if the last check is at least a day old.
         */
        private suspend fun checkForUpdatesIfDue() {
            // The stored value is compared with System.currentTimeMillis, so it is read as a time
            // in milliseconds.
            val lastCheckTime = identityRepository.getLongSetting()
            // Due once at least 86,400,000 ms have passed: a check stored at 1,000 is due from
            // 86,401,000 on. A stored time later than now makes the difference negative, so no
            // check runs.
            if (System.currentTimeMillis() - lastCheckTime >= 24 * 60 * 60 * 1000L) {
                checkForUpdates(uiState.value.includePrerelease)
            }
        }

        // Lets code outside the class run the private default-preset reset on a given instance.
        companion object {
            // The merged image-preset body (BridgeSuspendLambda 12) resets AUTO through this.
            internal fun resetCompressionPreset(viewModel: SettingsViewModel) = viewModel.applyDefaultCompressionPreset()
        }

        // Writes the preset into the state only; nothing is stored here, so each later null
        // emission from the preset flow applies the default again.
        private fun applyDefaultCompressionPreset() {
            val preset = ImageCompressionPreset.MEDIUM
            uiState.value = uiState.value.copy(imageCompressionPreset = preset)
            Log.d("SettingsViewModel", "Default compression preset: ${preset.name}")
        }

        private suspend fun updateTransportState(
            isConnected: Boolean,
            state: SettingsState,
        ) {
            // Asked fresh on every connection emission, so the running flag comes from
            // networkStore rather than from the emitted value.
            val isRunning = networkStore.isTransportRunning()
            // Starting means the transport is enabled and the service connected but not yet
            // running. Trace: enabled, connected, not running gives starting true and showStatus
            // true; once running, starting turns false and showStatus stays true.
            val isStarting = state.transportEnabled && isConnected && !isRunning
            val showStatus = isRunning || isStarting
            // Writes only when one of the three derived flags differs from the snapshot, leaving
            // the state untouched on repeated emissions.
            if (isRunning != state.isTransportRunning ||
                isStarting != state.isTransportStarting ||
                showStatus != state.showTransportStatus
            ) {
                uiState.value =
                    uiState.value.copy(
                        showTransportStatus = showStatus,
                        isTransportRunning = isRunning,
                        isTransportStarting = isStarting,
                    )
            }
        }

        /**
         * Manually check for app updates.
         */
        fun checkForUpdates(includePrerelease: Boolean = uiState.value.includePrerelease) {
            // Set before the launch, so the screen shows Checking as soon as this call returns;
            // the default argument is read from the state at call time.
            uiState.update { state -> state.copy(appUpdateResult = AppUpdateResult.Checking) }

            // The check runs in a new coroutine, so the caller is not suspended and several calls
            // can have checks running at once.
            viewModelScope.launch {
                val result = updateChecker.checkForUpdates(includePrerelease)
                // Recorded after the checker returns, whatever result it gives, so that result
                // also starts a new one-day interval for checkForUpdatesIfDue.
                identityRepository.setLastUpdateCheckTime(System.currentTimeMillis())
                uiState.update { state -> state.copy(appUpdateResult = result) }
            }
        }

        /**
         * Clear transient UI messages after they've been shown to the user.
         */
        fun clearTransientMessages() {
            // Both messages are cleared together; exportBackup and importBackup set errorMessage
            // when they fail.
            uiState.value =
                uiState.value.copy(
                    successMessage = null,
                    errorMessage = null,
                )
        }

        /**
         * Refresh all data from repositories.
         */
        fun refreshAll() {
            // Reloads only the identity and destination hashes, with the same three-attempt retry;
            // the other fields refresh themselves through their flows.
            viewModelScope.launch {
                updateIdentityInfo()
            }
        }

        /**
         * Set whether pre-release updates should be included in update checks.
         */
        fun setAutoUpdate(enabled: Boolean) {
            // The preference is stored before the check starts, and the new value is passed to
            // checkForUpdates as includePrerelease in place of the one in the state.
            viewModelScope.launch {
                updateChecker.setAutoUpdateEnabled(enabled)
                // Re-check with the new preference
                checkForUpdates(includePrerelease = enabled)
            }
        }

        /**
         * Set the expansion state of a specific card.
         */
        fun setCardExpanded(
            cardType: CardType,
            isExpanded: Boolean,
        ) {
            // Keys are the enum constant's name, so setting the same card twice keeps one entry
            // with the latest value. Only the state changes; the next emission of
            // cardExpansionStatesFlow replaces the whole map.
            uiState.update { state ->
                state.copy(
                    cardExpansionStates = state.cardExpansionStates + (cardType.name to isExpanded),
                )
            }
        }

        private suspend fun restartService() {
            // isRestarting is cleared only after applyInterfaceChanges returns normally.
            interfaceConfigManager.applyInterfaceChanges()
            uiState.update { it.copy(isRestarting = false) }
        }

        private suspend fun updateIdentityInfo() {
            // Suspends for the whole retry loop, up to two seconds of delay, then writes both
            // hashes in one update.
            val (identityHash, destinationHash) = loadIdentityInfo()
            uiState.update { it.copy(identityHash = identityHash, destinationHash = destinationHash) }
        }

        private suspend fun monitorSharedInstanceStatus() {
            // Statuses are handled one at a time, so each finishes, including its read of
            // preferOwnInstanceFlow, before the next is processed.
            connectionStatus.collect { isOnline -> onSharedInstanceStatus(isOnline) }
        }

        private suspend fun collectTransportState() {
            // Passes the current snapshot so updateTransportState can compare the new flags with
            // the last ones written.
            transportStatus.isConnectedFlow.collect { connected -> updateTransportState(connected, uiState.value) }
        }

        private suspend fun collectCompressionPreset() {
            // A null preset means none is stored, and MEDIUM is shown in its place.
            compressionStore.compressionPresetFlow.collect { preset ->
                if (preset == null) {
                    applyDefaultCompressionPreset()
                } else {
                    uiState.update { it.copy(imageCompressionPreset = preset) }
                }
            }
        }

        private suspend fun collectDisplayName() {
            // Like the collectors below, writes with update, an atomic read-modify-write, so
            // collectors changing different fields at the same time do not overwrite each other's
            // values.
            settingsStore.displayNameFlow.collect { name -> uiState.update { it.copy(displayName = name) } }
        }

        private suspend fun collectNotificationPreferences() {
            identityRepository.notificationsEnabledFlow.collect { enabled ->
                uiState.update { it.copy(notificationsEnabled = enabled) }
            }
        }

        private suspend fun collectPinPreferences() {
            identityRepository.pinnedConversationsEnabledFlow.collect { enabled ->
                uiState.update { it.copy(pinnedConversationsEnabled = enabled) }
            }
        }

        private suspend fun collectSortPreferences() {
            identityRepository.conversationSortOrderFlow.collect { order ->
                uiState.update { it.copy(conversationSortOrder = order) }
            }
        }

        private suspend fun collectSortFilters() {
            identityRepository.conversationFiltersFlow.collect { filters ->
                uiState.update { it.copy(conversationFilters = filters) }
            }
        }

        private suspend fun collectLocationSettings() {
            locationSharingManager.settingsFlow.collect { settings ->
                uiState.update { it.copy(locationSettings = settings) }
            }
        }

        private suspend fun collectArchivingPreferences() {
            identityRepository.autoArchiveEnabledFlow.collect { enabled ->
                uiState.update { it.copy(autoArchiveEnabled = enabled) }
            }
        }

        private suspend fun collectTileServerSettings() {
            identityRepository.tileServerUrlFlow.collect { url -> uiState.update { it.copy(tileServerUrl = url) } }
        }

        private suspend fun collectAnnounceMode() {
            identityRepository.announceModeFlow.collect { mode -> uiState.update { it.copy(announceMode = mode) } }
        }

        private suspend fun collectAutoAnnounceInterval() {
            identityRepository.autoAnnounceIntervalFlow.collect { interval ->
                uiState.update { it.copy(autoAnnounceInterval = interval) }
            }
        }

        private suspend fun collectAutoAnnounceEnabled() {
            identityRepository.autoAnnounceEnabledFlow.collect { enabled ->
                uiState.update { it.copy(autoAnnounceEnabled = enabled) }
            }
        }

        private suspend fun collectAnnounceOnStartupOnly() {
            identityRepository.announceOnStartupOnlyFlow.collect { startupOnly ->
                uiState.update { it.copy(announceOnStartupOnly = startupOnly) }
            }
        }

        private suspend fun collectLastAnnounceTime() {
            identityRepository.lastAnnounceTimeFlow.collect { time ->
                uiState.update { it.copy(lastAnnounceTime = time) }
            }
        }

        private suspend fun collectContactCount() {
            // Fills the contactCount field of the state from settingsStore, apart from the
            // contactCount property above, which combines three flows of identityRepository.
            settingsStore.contactCountFlow.collect { count -> uiState.update { it.copy(contactCount = count) } }
        }

        private suspend fun collectServiceConnectionStatus() {
            networkStore.serviceConnectedFlow.collect { connected ->
                uiState.update { it.copy(isServiceConnected = connected) }
            }
        }

        private suspend fun collectTelephoneActiveState() {
            portStore.isActiveFlow.collect { active -> uiState.update { it.copy(isTelephoneActive = active) } }
        }

        private suspend fun collectTelephoneNetworkStatus() {
            portStore.networkStatusFlow.collect { status ->
                uiState.update { it.copy(telephoneNetworkStatus = status) }
            }
        }

        private suspend fun collectPropagationTransferState() {
            propagationNodeManager.transferStateFlow.collect { transferState ->
                uiState.update { it.copy(propagationTransferState = transferState) }
            }
        }

        private suspend fun collectExpandedCards() {
            identityRepository.cardExpansionStatesFlow.collect { states ->
                uiState.update { it.copy(cardExpansionStates = states) }
            }
        }

        private suspend fun collectRecordingSettings() {
            identityRepository.recordingQualityFlow.collect { quality ->
                uiState.update { it.copy(recordingQuality = quality) }
            }
        }

        private suspend fun seedShowAllNetworks() {
            val showAll = identityRepository.getShowAllNetworks()
            uiState.update { it.copy(showAllNetworks = showAll) }
        }

        private suspend fun collectPropagationManualStart() {
            propagationNodeManager.manualStartFlow.collect { manualStart ->
                uiState.update { it.copy(propagationManualStart = manualStart) }
            }
        }

        private suspend fun collectCommunityManualStart() {
            interfaceRepository.communityManualStartFlow.collect { manualStart ->
                uiState.update { it.copy(communityManualStart = manualStart) }
            }
        }

        private suspend fun syncNodeStatus() {
            propagationNodeManager.syncStatusFlow.collect { status ->
                uiState.update { it.copy(propagationSyncStatus = status) }
            }
        }

        private suspend fun checkAndMigrateServiceManualFlags() {
            interfaceConfigManager.migrateManualFlags()
        }

        private suspend fun monitorSharedInstanceSettings() {
            identityRepository.preferOwnInstanceFlow.collect { preferOwn ->
                uiState.update { it.copy(preferOwnInstance = preferOwn) }
            }
        }

        private suspend fun collectIncludePrerelease() {
            updateCheckerStore.includePrereleaseFlow.collect { include ->
                uiState.update { it.copy(includePrerelease = include) }
            }
        }

        private suspend fun collectThemeStyle() {
            identityRepository.themeStyleFlow.collect { style -> uiState.update { it.copy(themeStyle = style) } }
        }

        private suspend fun collectLocationSharingState() {
            locationSharingManager.isSharingFlow.collect { sharing ->
                uiState.update { it.copy(isSharingLocation = sharing) }
            }
        }

        private suspend fun collectTelemetryCollectorEnabled() {
            telemetryCollectorManager.isEnabledFlow.collect { enabled ->
                uiState.update { it.copy(telemetryCollectorEnabled = enabled) }
            }
        }

        private suspend fun collectTelemetryCollectorAddress() {
            telemetryCollectorManager.collectorAddressFlow.collect { address ->
                uiState.update { it.copy(telemetryCollectorAddress = address) }
            }
        }

        private suspend fun collectTelemetrySendInterval() {
            telemetryCollectorManager.sendIntervalFlow.collect { interval ->
                uiState.update { it.copy(telemetrySendInterval = interval) }
            }
        }

        private suspend fun collectInterfaces() {
            interfaceRepository.interfacesFlow.collect { interfaces ->
                uiState.update { it.copy(interfaces = interfaces) }
            }
        }

        private suspend fun collectMenuState() {
            stateHolder.stateFlow.collect { menuState -> uiState.update { it.copy(menuState = menuState) } }
        }

        private suspend fun collectCoreStatus() {
            // compressionStore supplies both the preset flow and this status flow.
            compressionStore.statusFlow.collect { status -> uiState.update { it.copy(coreStatus = status) } }
        }

        /** Applies the battery profile the settings pick to the running stack (BridgeSuspendLambda 11). */
        internal val batteryProfileController: BatteryProfileController by lazy {
            // Created on first access only, from the interface repository of sharedInstanceStore,
            // with viewModelScope as its scope.
            BatteryProfileController(sharedInstanceStore.interfaceRepository(), viewModelScope)
        }

        /** Where the settings come from: the repository, whose flow gives every stored setting (BridgeSuspendLambda 10). */
        internal val settingsSource: SettingsRepository get() = settingsRepository
    
        // The merged settings bodies (SettingsSuspendLambda 10, 11) reach these under their own names.
        internal val mutableState: MutableStateFlow<SettingsState> get() = uiState
        // Like mutableState above, returns the very same object, so work through either name acts
        // on the same state and manager.
        internal val syncManager: PropagationNodeManager get() = propagationNodeManager

        // Runs the same three-attempt load but returns the hashes without writing them into the
        // state.
        internal suspend fun loadReticulumIdentity(): Pair<String?, String?> = loadIdentityInfo()
    
        // The start's content (ComposeLambdaContent 6) reads the backend's capabilities as a field.
        @JvmField
        val capabilities: StateFlow<CapabilitiesInfo> =
            sharedInstanceStore.capabilitiesFlow.stateIn(viewModelScope, SharingStarted.Eagerly, CapabilitiesInfo.Empty)

        // The settings load (SettingsSuspendLambda 10) fills the state from the stored settings and ends loading.
        init {
            // Init blocks run in declaration order, so this launch happens after capabilities and
            // every property above are initialized; SettingsSuspendLambda gets this ViewModel and
            // the launched coroutine's scope.
            viewModelScope.launch { SettingsSuspendLambda(this@SettingsViewModel).invoke(this) }
        }

        /**
         * Each status comes as the backend (re)connects and as the shared instance's availability changes:
         * a shared instance online is the one in use, unless the settings prefer the own instance. A loss
         * is handled against the use from before it; after it the stack runs its own.
         */
        private suspend fun onSharedInstanceStatus(isOnline: Boolean) {
            // first() reads the stored preference once per online status, so the choice follows
            // the setting at the moment the status arrives.
            if (isOnline) {
                val preferOwn = identityRepository.preferOwnInstanceFlow.first()
                uiState.update { it.copy(isSharedInstance = !preferOwn) }
            }
            // For an online status the handler already sees the new isSharedInstance; for an
            // offline one it still sees the earlier use.
            handleSharedInstanceStatus(isOnline, uiState.value)
            // After a loss nothing uses the shared instance, so later statuses start from false.
            if (!isOnline) uiState.update { it.copy(isSharedInstance = false) }
        }

        /**
         * The migration screen's export: the app's data, settings among it, encrypted with [password]
         * and handed out by the file provider; the identities' keys go in when [includeKeys].
         */
        fun exportBackup(password: String, includeKeys: Boolean, onExported: (Uri) -> Unit) {
            // identityExporter is invoked inside the coroutine on each export, so its factory runs
            // only when an export is requested.
            viewModelScope.launch {
                // onExported runs only on success, with the produced Uri; a failure leaves its
                // message in errorMessage for the screen to show and clear.
                MigrationExporter({}, identityExporter(), includeKeys, password).export()
                    .onSuccess { uri -> onExported(uri) }
                    .onFailure { e -> uiState.update { it.copy(errorMessage = "Export failed: ${e.message}") } }
            }
        }

        /** The migration screen's import: a backup read back with its password; its settings replace the stored ones. */
        fun importBackup(file: File, password: String, onImported: () -> Unit) {
            viewModelScope.launch {
                runCatching {
                    // The file is read on the IO dispatcher, decrypted with the password, decoded
                    // with the platform's default charset and parsed as JSON; any exception along
                    // the way lands in onFailure as an error message.
                    val backup = JSONObject(String(CryptoUtil.decrypt(password, withContext(Dispatchers.IO) { file.readBytes() })))
                    // getJSONArray throws when "settings" is missing or not an array, so such a
                    // backup fails and nothing is imported.
                    val settings = backup.getJSONArray("settings")
                    // Each entry needs key, type and value, or getString throws before
                    // importSettings is called; an empty array imports an empty list. onImported
                    // runs only after importSettings returns.
                    settingsRepository.importSettings(
                        (0 until settings.length()).map { i ->
                            settings.getJSONObject(i).run { SettingEntry(getString("key"), getString("type"), getString("value")) }
                        },
                    )
                }.onSuccess { onImported() }
                    .onFailure { e -> uiState.update { it.copy(errorMessage = "Import failed: ${e.message}") } }
            }
        }
    }
