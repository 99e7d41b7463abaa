package unnamed

/** Lambdas by index. 14: a byte as two lower-case hex digits (the announce handler's log). */
class ByteFormatter(private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        when (caseIndex) {
            14 -> "%02x".format(value as Byte)
            else -> throw IllegalStateException("ByteFormatter case $caseIndex")
        }
}
