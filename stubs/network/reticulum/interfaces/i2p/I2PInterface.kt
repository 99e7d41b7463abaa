// Stand-in for the mesh stack's I2P interface (network.reticulum.interfaces.i2p.I2PInterface,
// with its I2P Destination): there is no I2P router here, so the interface has its own I2P
// address but never comes online.
package network.reticulum.interfaces.i2p

import java.security.SecureRandom
import java.util.Base64
import network.reticulum.common.sha256
import network.reticulum.interfaces.Interface

/** An I2P destination: its key bytes and the .b32.i2p address made from them. */
class Destination(val keys: ByteArray) {
    val base32Address: String by lazy { supplyValue(this) }

    companion object {
        fun generate(): Destination = Destination(ByteArray(387).also { SecureRandom().nextBytes(it) })

        @JvmStatic
        fun supplyValue(destination: Destination): String {
            val digest = sha256(destination.keys)
            val alphabet = "abcdefghijklmnopqrstuvwxyz234567"
            val out = StringBuilder()
            var buffer = 0
            var bits = 0
            for (b in digest) {
                buffer = (buffer shl 8) or (b.toInt() and 0xff)
                bits += 8
                while (bits >= 5) {
                    out.append(alphabet[(buffer shr (bits - 5)) and 31])
                    bits -= 5
                }
            }
            if (bits > 0) out.append(alphabet[(buffer shl (5 - bits)) and 31])
            return "$out.b32.i2p"
        }
    }

    override fun toString(): String = Base64.getEncoder().encodeToString(keys.copyOf(32))
}

class I2PInterface(name: String, val peers: List<String> = emptyList()) : Interface(name) {
    /** This interface's own I2P destination, made on first use. */
    val localDestination: Destination by lazy { supplyValue(this) }

    /** Why the interface is offline. */
    var status: String = "not started"
        private set

    override fun start() {
        status = "no I2P router available"
    }

    override fun transmit(frame: ByteArray) = Unit

    companion object {
        @JvmStatic
        fun supplyValue(iface: I2PInterface): Destination = Destination.generate()
    }
}
