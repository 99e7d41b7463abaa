// Stand-in for the mesh stack's common types (network.reticulum.common): destination
// direction and type, and the hashing, hex and msgpack helpers the other stand-ins share.
package network.reticulum.common

import java.security.MessageDigest
import org.msgpack.core.MessagePack
import org.msgpack.core.MessageUnpacker
import org.msgpack.value.ValueType

enum class DestinationDirection { IN, OUT }

enum class DestinationType { SINGLE, GROUP, PLAIN, LINK }

/** Length in bytes of destination, identity, link and packet hashes. */
internal const val HASH_LENGTH = 16

internal fun sha256(vararg parts: ByteArray): ByteArray {
    val digest = MessageDigest.getInstance("SHA-256")
    for (part in parts) digest.update(part)
    return digest.digest()
}

/** SHA-256 cut to [HASH_LENGTH] bytes: the address form of every hash in the stack. */
internal fun truncatedHash(vararg parts: ByteArray): ByteArray = sha256(*parts).copyOf(HASH_LENGTH)

internal fun ByteArray.hex(): String = joinToString("") { "%02x".format(it) }

internal fun hexToBytes(hex: String): ByteArray? {
    if (hex.length % 2 != 0) return null
    return try {
        ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    } catch (e: NumberFormatException) {
        null
    }
}

/** msgpack for the plain values the stack carries: null, booleans, numbers, text, bytes, lists and maps. */
internal object Msgpack {
    fun pack(value: Any?): ByteArray {
        val packer = MessagePack.newDefaultBufferPacker()
        fun write(v: Any?) {
            when (v) {
                null -> packer.packNil()
                is Boolean -> packer.packBoolean(v)
                is Byte, is Short, is Int, is Long -> packer.packLong((v as Number).toLong())
                is Float, is Double -> packer.packDouble((v as Number).toDouble())
                is String -> packer.packString(v)
                is ByteArray -> { packer.packBinaryHeader(v.size); packer.writePayload(v) }
                is Map<*, *> -> { packer.packMapHeader(v.size); for ((k, e) in v) { write(k); write(e) } }
                is Collection<*> -> { packer.packArrayHeader(v.size); v.forEach { write(it) } }
                is Array<*> -> { packer.packArrayHeader(v.size); v.forEach { write(it) } }
                else -> packer.packString(v.toString())
            }
        }
        write(value)
        return packer.toByteArray()
    }

    fun unpack(bytes: ByteArray): Any? = read(MessagePack.newDefaultUnpacker(bytes))

    private fun read(u: MessageUnpacker): Any? = when (u.nextFormat.valueType) {
        ValueType.NIL -> { u.unpackNil(); null }
        ValueType.BOOLEAN -> u.unpackBoolean()
        ValueType.INTEGER -> u.unpackLong().let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
        ValueType.FLOAT -> u.unpackDouble()
        ValueType.STRING -> u.unpackString()
        ValueType.BINARY -> u.readPayload(u.unpackBinaryHeader())
        ValueType.ARRAY -> List(u.unpackArrayHeader()) { read(u) }
        ValueType.MAP -> {
            val map = LinkedHashMap<Any?, Any?>()
            repeat(u.unpackMapHeader()) { val k = read(u); map[k] = read(u) }
            map
        }
        else -> { u.skipValue(); null }
    }
}
