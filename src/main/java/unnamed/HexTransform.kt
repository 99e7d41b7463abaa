package unnamed

/**
 * Byte-to-text lambdas of joinToString, merged into one class; 25 and 26 give two lowercase hex
 * digits per byte (0x0A -> "0a", -1 -> "ff").
 */
class HexTransform(private val kind: Int) : (Byte) -> CharSequence {
    override fun invoke(byte: Byte): CharSequence = when (kind) {
        25, 26 -> "%02x".format(byte)
        else -> throw IllegalArgumentException("No byte transform of kind $kind")
    }
}

/** The identity hash's byte lambda; the same two hex digits per byte. */
typealias TruncateTransform = HexTransform
