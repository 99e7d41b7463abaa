// Part of the stand-in for the mesh stack's TCP interfaces (network.reticulum.interfaces.tcp):
// the frame format they share on the socket.
package network.reticulum.interfaces.tcp

import java.io.DataInputStream
import java.io.DataOutputStream
import network.reticulum.common.truncatedHash

/**
 * A frame is a type byte, a 4-byte length and the payload. Type 0 carries a packet; type 1
 * carries a packet behind the 16-byte tag of an interface access code (network name and key),
 * and only ends with the same code take it.
 */
internal object TcpFraming {
    const val PLAIN: Byte = 0
    const val WITH_ACCESS_CODE: Byte = 1
    private const val MAX_FRAME = 64 * 1024 * 1024

    fun accessTag(netname: String?, netkey: String?): ByteArray? =
        if (netname.isNullOrEmpty() && netkey.isNullOrEmpty()) null
        else truncatedHash((netname ?: "").toByteArray(), byteArrayOf(0), (netkey ?: "").toByteArray())

    fun write(out: DataOutputStream, tag: ByteArray?, packet: ByteArray) = synchronized(out) {
        if (tag == null) {
            out.writeByte(PLAIN.toInt()); out.writeInt(packet.size); out.write(packet)
        } else {
            out.writeByte(WITH_ACCESS_CODE.toInt()); out.writeInt(tag.size + packet.size); out.write(tag); out.write(packet)
        }
        out.flush()
    }

    /** Null at the end of the stream. */
    fun read(input: DataInputStream): Pair<Byte, ByteArray>? {
        val type = input.read()
        if (type < 0) return null
        val length = input.readInt()
        if (length < 0 || length > MAX_FRAME) throw java.io.IOException("Bad frame length $length")
        return Pair(type.toByte(), ByteArray(length).also { input.readFully(it) })
    }

    /** The packet of a frame, or null when its access code is not [tag]. */
    fun open(type: Byte, payload: ByteArray, tag: ByteArray?): ByteArray? = when {
        tag == null && type == PLAIN -> payload
        tag != null && type == WITH_ACCESS_CODE && payload.size > tag.size &&
            payload.copyOfRange(0, tag.size).contentEquals(tag) -> payload.copyOfRange(tag.size, payload.size)
        else -> null
    }
}
