// Stand-in for the mesh stack's RNode LoRa interface
// (network.reticulum.interfaces.rnode.RNodeInterface): holds the radio settings, but with no
// radio attached it reports itself offline.
package network.reticulum.interfaces.rnode

import network.reticulum.interfaces.Interface

class RNodeInterface(
    name: String,
    /** Serial port or Bluetooth address of the radio. */
    val port: String,
    val frequency: Long,
    val bandwidth: Long,
    val txPower: Int,
    val spreadingFactor: Int,
    val codingRate: Int,
) : Interface(name) {
    /** Why the interface is offline. */
    var status: String = "not started"
        private set

    /** Signal strength of the last received frame; null, as nothing is received. */
    val rssi: Int? = null

    override fun start() {
        status = "no radio attached at $port"
    }

    override fun transmit(frame: ByteArray) = Unit
}
