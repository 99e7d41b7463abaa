package unnamed

import java.util.UUID
import network.reticulum.interfaces.ble.BLEConstants

/**
 * UUIDs of the mesh BLE service, the same the stack's BLE interface speaks.
 */
object BleUuids {
    val SERVICE: UUID = BLEConstants.SERVICE_UUID

    // Centrals write their frames here
    val RX_CHARACTERISTIC_UUID: UUID = BLEConstants.RX_CHAR_UUID
}
