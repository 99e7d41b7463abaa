package unnamed

import android.util.Log
import androidx.datastore.preferences.core.MutablePreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The discovered interfaces screen's view model: the discovery settings (on or off, how many
 * discovered interfaces to connect to, whether only those with IFAC) and the bootstrap interfaces,
 * loaded once as it starts (DiscoverySettingsLoader), and the interfaces discovered.
 */
class DiscoveredIfacesViewModel(
    val settingsRepository: SettingsRepository,
    val interfaceRepository: ListState,
    val interfaceManager: TransportAdminApi,
) : ViewModel() {
    val uiState = MutableStateFlow(DiscoveredIfacesState())

    /** The stored settings' load; a change made on the screen waits for it, so that the load can't undo the change. */
    private val loading = viewModelScope.launch { DiscoverySettingsLoader(this@DiscoveredIfacesViewModel).load() }

    /** The interfaces discovery heard; read again at each change the stack tells. */
    val discovered = interfaceManager.interfaceStatusChanged.onStart { emit(Unit) }.map { interfaceManager.discoveredInterfaces() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // The names the IFAC-only toggle (toggleAutoconnectIfacOnly) uses.
    val uiStateFlow: MutableStateFlow<DiscoveredIfacesState> get() = uiState
    val settingsStore: SettingsRepository get() = settingsRepository

    /** Runs a change against the running stack's interfaces. */
    suspend fun applyInterfaceChange(change: suspend TransportAdminApi.() -> Unit) = interfaceManager.change()

    /** Turns discovery on or off: kept in the settings and handed to the running stack. */
    fun setDiscoveryEnabled(enabled: Boolean) =
        saveAndApply({ it.copy(discoveryEnabled = enabled) }, { it[RepositoryKeys.discoveryEnabled] = enabled }) { this.setDiscoveryEnabled(enabled) }

    /** How many discovered interfaces auto-connect takes: kept in the settings and handed to the running stack. */
    fun setAutoconnectSlots(slots: Int) =
        saveAndApply({ it.copy(autoconnectSlots = slots) }, { it[RepositoryKeys.autoconnectSlots] = slots }) { setAutoconnectLimit(slots) }

    private fun saveAndApply(
        show: (DiscoveredIfacesState) -> DiscoveredIfacesState,
        save: (MutablePreferences) -> Unit,
        apply: suspend TransportAdminApi.() -> Unit,
    ) = viewModelScope.launch {
        loading.join()
        val before = uiState.value
        uiState.update(show)
        var saved = false
        try {
            editSettings(settingsDataStore(settingsRepository.context)) { save(it) }
            saved = true
            applyInterfaceChange(apply)
        } catch (e: Exception) {
            Log.e("DiscoveredIfacesVM", "Failed to change the discovery settings", e)
            if (!saved) uiState.value = before
        }
    }
}

data class DiscoveredIfacesState(
    val discoveryEnabled: Boolean = false,
    val autoconnectSlots: Int = 0,
    /** Whether auto-connect takes only discovered interfaces that have IFAC. */
    val autoconnectIfacOnly: Boolean = false,
    /** Names of the stored interfaces kept only to reach the network until discovered ones are up. */
    val bootstrapInterfaces: List<String> = emptyList(),
    val ifacOnlyError: String? = null,
    val isLoading: Boolean = false,
)

/** The loader's name for the stack's IFAC-only rule of auto-connect. */
suspend fun TransportAdminApi.setRequireIfacToConnect(required: Boolean) = setAutoconnectIfacOnly(required)

/** Hands the IFAC-only rule to the running stack, which applies it to the next auto-connects. */
suspend fun TransportAdminApi.refreshInterfaces(ifacOnly: Boolean) = setAutoconnectIfacOnly(ifacOnly)
