/*
 * Reads the discovery preferences and the first emitted bootstrap interface list, passes the IFAC
 * requirement to the interface manager, then writes all four values into the view model's UI state
 * in one update. Any failure other than cancellation is only logged and is not rethrown.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Loads discovery-related settings into the discovery UI state.
 */
class DiscoverySettingsLoader(
    private val viewModel: DiscoveredIfacesViewModel
) {
    suspend fun load() {
        val preferences = viewModel.settingsRepository
        try {
            val enabled = preferences.getDiscoveryEnabled()
            val autoconnect = preferences.getAutoconnectSlots()
            val ifacOnly = preferences.getRequireIfacToConnect()
            // first() suspends until the repository emits once and then stops collecting, so later
            // changes to the bootstrap list are not picked up here.
            val bootstrapIfaces = viewModel.interfaceRepository.bootstrapInterfaces.first()
            // Negative saved slot counts are clamped, so -3 becomes 0 and 2 stays 2. The log line
            // still shows the saved value beside the clamped one.
            val safeAutoconnect = if (autoconnect < 0) 0 else autoconnect

            viewModel.interfaceManager.setRequireIfacToConnect(ifacOnly)
            viewModel.uiState.update {
                it.copy(
                    discoveryEnabled = enabled,
                    autoconnectSlots = safeAutoconnect,
                    autoconnectIfacOnly = ifacOnly,
                    bootstrapInterfaces = bootstrapIfaces,
                )
            }
            Log.d("DiscoveredIfacesVM", "Loaded discovery settings: " +
                "enabled=$enabled, autoconnect=$safeAutoconnect (saved=$autoconnect), " +
                "ifacOnly=$ifacOnly, bootstrap=$bootstrapIfaces")
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the general Exception handler below does not swallow it.
            throw e
        } catch (e: Exception) {
            Log.e("DiscoveredIfacesVM", "Failed to load discovery settings", e)
        }
    }
}
