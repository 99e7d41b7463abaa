/*
 * Holds the flasher context, built from the application context with its firmware directory under
 * filesDir, and the flasher's UI state.
 */
package unnamed

import android.content.Context
import java.io.File
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import network.columba.app.rns.host.usb.KotlinUSBBridge

/** Radio settings waiting to be written once the device is back in reach. */
data class TransportConfig(
    val band: Band,
    val frequency: Int,
    val bandwidth: Int,
    val spreadingFactor: Int,
    val codingRate: Int,
    val txPower: Int,
)

data class FlasherUiState(
    val isConfiguringTransport: Boolean = false,
    val pendingTransportConfig: TransportConfig? = null,
    val error: String? = null,
)

class RNodeFlasherViewModel(context: Context) : ViewModel() {
    /**
     * Nothing is created until flasherState.value is first read.
     */
    val flasherState: Lazy<RNodeFlasherContext> = lazy {
        RNodeFlasherContext(
            KotlinUSBBridge(context.applicationContext),
            FirmwareRepository(),
            FirmwareStorage(File(context.filesDir, "firmware")),
        )
    }
    val uiState = MutableStateFlow(FlasherUiState())
}
