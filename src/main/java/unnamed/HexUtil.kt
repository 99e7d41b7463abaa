@file:JvmName("HexUtil")

package unnamed

/** Lower-case hex of the bytes, two digits each; Java callers use HexUtil.toHex(bytes). */
fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

/** The bytes of a hex string, two digits each (HexUtils.hexToBytes). */
fun String.hexToBytes(): ByteArray = HexUtils.hexToBytes(this)
