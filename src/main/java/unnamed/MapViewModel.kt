package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.columba.app.service.LocationSharingManager
import network.columba.app.service.TelemetryCollectorManager

/** The map's view of its data: the markers, the contacts to share with and the region to start at. */
data class MapState(
    val markers: List<MapMarker> = emptyList(),
    val contacts: List<ContactRecord> = emptyList(),
    val defaultCenter: MapCenter? = null,
    /** The latest value of each collected flow, by the index of the collection (MapViewModelCoroutine 0-11). */
    val collected: Map<Int, Any?> = emptyMap(),
    /** The address search (searchAddress): running, its places, or why it found none. */
    val searchLoading: Boolean = false,
    val searchResults: List<GeocodeResult> = emptyList(),
    val searchError: String? = null,
)

/** Where the map opens: a point and its zoom level. */
data class MapCenter(val latitude: Double, val longitude: Double, val zoom: Double)

/**
 * The map screen's view model: markers for the locations peers shared, named by contact, then
 * announce; the default region to centre on; deleting a peer's marker. Its collections and actions
 * run in MapViewModelCoroutine by index, started here.
 */
@HiltViewModel
class MapViewModel @Inject constructor(
    @JvmField val context: Context,
    @JvmField val settingsRepository: SettingsRepository,
    @JvmField val telemetryCollectorManager: TelemetryCollectorManager,
    @JvmField val locationSharingManager: LocationSharingManager,
    @JvmField val receivedLocationDao: ReceivedLocationDao,
    @JvmField val announceDao: AnnounceDao,
    @JvmField val conversationDao: StateController,
    @JvmField val contactRepository: ContactRepository,
    @JvmField val identityStore: IdentityStore,
    @JvmField val regionRepository: OfflineMapRegionRepository,
) : ViewModel(), MarkerDeletion {
    // The sharing sessions are the location-sharing manager's; the collections read them under this name.
    @JvmField
    val locationRepository: LocationSharingManager = locationSharingManager

    @JvmField
    val uiStateFlow = MutableStateFlow(MapState())

    /** The settings, so that a settings change recomputes the markers. */
    @JvmField
    val settingsStateFlow: Flow<Any?> = SettingsProvider.dataStore(context).data

    /** Names the user gave the active identity's contacts, by destination hash. */
    @JvmField
    val trustedPeersFlow: Flow<List<ContactRecord>> = flow {
        val identity = identityStore.getActiveIdentitySync()
        emitAll(if (identity == null) flowOf(emptyList()) else contactRepository.getContacts(identity.hash))
    }

    init {
        // The collections 0-11, then the contacts and the default region once.
        for (index in 0..12) {
            viewModelScope.launch { MapViewModelCoroutine(this@MapViewModel, index).run() }
        }
        viewModelScope.launch { MapViewModelCoroutine(this@MapViewModel, 15).run() }
    }

    /** Loads the active identity's contacts; none without an active identity. */
    suspend fun refreshContacts() {
        val identity = identityStore.getActiveIdentitySync()
        val contacts = if (identity == null) emptyList() else contactRepository.getContacts(identity.hash).first()
        uiStateFlow.update { it.copy(contacts = contacts) }
    }

    /** Stores the value a collection (MapViewModelCoroutine [index]) last gave. */
    fun collected(index: Int, value: Any?) {
        uiStateFlow.update { it.copy(collected = it.collected + (index to value)) }
    }

    /** Drops the peer's marker and the locations it shared. */
    override suspend fun deleteMarker(destinationHash: String) {
        receivedLocationDao.deleteLocationsFrom(destinationHash)
        uiStateFlow.update { state -> state.copy(markers = state.markers.filter { it.destinationHash != destinationHash }) }
    }

    /**
     * Forgets the default region's centre before location permission is asked (ActionDispatcher 24),
     * so that the map follows the user's location once it is granted.
     */
    fun reset() {
        uiStateFlow.update { it.copy(defaultCenter = null) }
    }

    /** Reads whether the location is shared now into the map's state (where collection 10 keeps it). */
    fun refreshSharingState() {
        collected(10, locationSharingManager.isSharing.value)
    }

    /** Whether the offline map download dialog is open; back on the download screen opens it (MultiTask 18). */
    @JvmField
    val downloadDialogVisible = MutableStateFlow(false)

    fun showDownloadDialog() {
        downloadDialogVisible.value = true
    }

    // The names the address search and the region update (ReticulumSuspendTask) use.
    val _uiState: MutableStateFlow<MapState> get() = uiStateFlow

    /** Makes the region [regionId] the default one and centres the map on it. */
    suspend fun updateFor(regionId: Long) {
        regionRepository.setDefaultRegion(regionId)
        MapViewModelCoroutine(this, 15).run()
    }

    /** Runs the address search off the main thread (the geocoder blocks). */
    suspend fun queryHandler(query: String) = withContext(Dispatchers.IO) { searchAddress(this@MapViewModel, query) }
}
