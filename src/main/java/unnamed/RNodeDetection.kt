package unnamed

/** What detection learnt about an RNode. */
data class RnodeDeviceDetails(val board: BoardType)

/**
 * Null when the device does not answer as an RNode. The board comes from the product byte at the
 * start of the radio's EEPROM; an unprovisioned radio reads as UNKNOWN.
 */
suspend fun RNodeDetector.detect(): RnodeDeviceDetails? {
    if (!BranchingSuspendLambda.rnodeDetect(this)) return null
    val rom = sendCommand(CommandFrame.CMD_ROM_READ, byteArrayOf(0))
    val product = rom?.firstOrNull()?.toInt()?.and(0xFF)
    return RnodeDeviceDetails(BoardType.entries.firstOrNull { it.modelCode() == product } ?: BoardType.UNKNOWN)
}
