package unnamed

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The interface statistics screen's view model: the stored interface it shows, with what the
 * running stack reports of it. Enabling or disabling it there (MultiTaskCoroutine 3) writes the
 * repository, then this state.
 */
class ScreenState(
    @JvmField val interfaceRepository: ListState,
    private val transportAdmin: TransportAdminApi,
) : ViewModel() {
    @JvmField
    val state = MutableStateFlow(InterfaceStatsState())

    /** Shows the stored interface [id]: its settings, whether it is online, its traffic, the BLE links and the stack's debug info. */
    fun loadInterface(id: Long) {
        viewModelScope.launch {
            try {
                val record = interfaceRepository.allInterfaces.first().firstOrNull { it.id == id } ?: return@launch
                // The BLE links are read from a bound backend only (the read does not wait for one)
                transportAdmin.serviceConnectedFlow.first { it }
                val stats = transportAdmin.getInterfaceStats(record.name)
                val debug = transportAdmin.getDebugInfo()
                state.update {
                    it.copy(
                        interfaceInfo = record,
                        isOnline = stats.getBoolean("online", false),
                        rxBytes = stats.getLong("rxb", 0L),
                        txBytes = stats.getLong("txb", 0L),
                        bleConnections = transportAdmin.getBleConnectionDetails(),
                        debugInfo = debug.keySet().sorted().associateWith { key -> debug.get(key).toString() },
                    )
                }
            } catch (e: Exception) {
                Log.e("InterfaceStatsVM", "Error loading interface $id", e)
            }
        }
    }

    /** The BLE interfaces the stack runs and whether each has a peer (the Bluetooth connections screen). */
    fun loadBleConnections() {
        viewModelScope.launch {
            try {
                transportAdmin.serviceConnectedFlow.first { it }
                val details = transportAdmin.getBleConnectionDetails()
                state.update { it.copy(bleConnections = details) }
            } catch (e: Exception) {
                Log.e("InterfaceStatsVM", "Error loading BLE connections", e)
            }
        }
    }

    fun toggleEnabled() {
        val record = state.value.interfaceInfo ?: return
        viewModelScope.launch { MultiTaskCoroutine(record, this@ScreenState, 0, 3).invoke(this) }
    }
}

data class InterfaceStatsState(
    val interfaceInfo: InterfaceRecord? = null,
    val isOnline: Boolean = false,
    val rxBytes: Long = 0L,
    val txBytes: Long = 0L,
    /** The attached BLE interfaces (JSON), null without one. */
    val bleConnections: String? = null,
    val debugInfo: Map<String, String> = emptyMap(),
)
