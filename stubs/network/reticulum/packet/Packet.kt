// Stand-in for the mesh stack's Packet (network.reticulum.packet.Packet): one frame on the
// transport, addressed to a destination, link or packet hash, with its hop count and the
// interface it came in on.
package network.reticulum.packet

import java.nio.ByteBuffer
import network.reticulum.common.HASH_LENGTH
import network.reticulum.common.truncatedHash
import network.reticulum.interfaces.InterfaceAdapter
import network.reticulum.link.Link
import network.reticulum.transport.Transport

class Packet internal constructor(
    val packetType: Int,
    val context: Int,
    val destinationHash: ByteArray,
    val data: ByteArray,
    var hops: Int = 0,
) {
    /** Null for a packet made or delivered inside this process. */
    var receivingInterface: InterfaceAdapter? = null
        internal set

    /** The local link a link packet was sent from or delivered to. */
    internal var link: Link? = null

    /** Hop count is left out, so a packet keeps its hash as it travels. */
    val hash: ByteArray get() = truncatedHash(byteArrayOf(packetType.toByte(), context.toByte()), destinationHash, data)

    internal fun pack(): ByteArray =
        ByteBuffer.allocate(3 + HASH_LENGTH + data.size)
            .put(packetType.toByte()).put(context.toByte()).put(hops.toByte())
            .put(destinationHash).put(data).array()

    /** Tells the sender that this packet arrived; the proof goes back the way the packet came. */
    fun prove() = Transport.sendProof(this)

    companion object {
        const val DATA = 0
        const val ANNOUNCE = 1
        const val LINKREQUEST = 2
        const val PROOF = 3
        const val PATH_REQUEST = 4

        internal fun unpack(raw: ByteArray): Packet? {
            if (raw.size < 3 + HASH_LENGTH) return null
            val buffer = ByteBuffer.wrap(raw)
            val type = buffer.get().toInt()
            val context = buffer.get().toInt()
            val hops = buffer.get().toInt() and 0xff
            val destination = ByteArray(HASH_LENGTH).also { buffer.get(it) }
            val data = ByteArray(buffer.remaining()).also { buffer.get(it) }
            return Packet(type, context, destination, data, hops)
        }
    }
}
