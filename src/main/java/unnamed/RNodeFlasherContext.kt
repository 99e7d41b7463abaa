package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import network.columba.app.rns.host.usb.KotlinUSBBridge

/** What detection says about the device on the USB link. */
sealed interface RNodeStatus

data class RNodeStatusConnecting(val message: String) : RNodeStatus

data object RNodeStatusReady : RNodeStatus

/** The progress of a flash or a radio set-up. */
sealed interface FlashState

data class DeviceStatus(val progress: Int, val displayTitle: String) : FlashState

data class RNodeStatusError(val message: String) : RNodeStatus, FlashState

data class TncProgress(val progress: Int, val message: String) : FlashState

data class TncError(val error: String) : FlashState

data class TncSuccess(val message: String?) : FlashState

/** The RNode flasher: detects, sets up and flashes the device on one USB link. */
class RNodeFlasherContext(
    val usbBridge: KotlinUSBBridge,
    val firmwareRepository: FirmwareRepository,
    val firmwareStorage: FirmwareStorage,
) {
    val detector = RNodeDetector(usbBridge)
    val statusFlow = MutableStateFlow<RNodeStatus?>(null)
    val flashState = MutableStateFlow<FlashState?>(null)
}
