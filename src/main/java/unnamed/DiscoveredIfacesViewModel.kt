package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The discovered interfaces screen's view model: the discovery settings (on or off, how many
 * discovered interfaces to connect to, whether only those with IFAC) and the bootstrap interfaces,
 * loaded once as it starts (DiscoverySettingsLoader).
 */
class DiscoveredIfacesViewModel(
    val settingsRepository: SettingsRepository,
    val interfaceRepository: ListState,
    val interfaceManager: TransportAdminApi,
) : ViewModel() {
    val uiState = MutableStateFlow(DiscoveredIfacesState())

    init {
        viewModelScope.launch { DiscoverySettingsLoader(this@DiscoveredIfacesViewModel).load() }
    }

    // The names the IFAC-only toggle (toggleAutoconnectIfacOnly) uses.
    val uiStateFlow: MutableStateFlow<DiscoveredIfacesState> get() = uiState
    val settingsStore: SettingsRepository get() = settingsRepository

    /** Runs a change against the running stack's interfaces. */
    suspend fun applyInterfaceChange(change: suspend TransportAdminApi.() -> Unit) = interfaceManager.change()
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
