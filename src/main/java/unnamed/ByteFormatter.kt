package unnamed

import androidx.sqlite.SQLiteConnection

/**
 * Lambdas by index. 14: a byte as two lower-case hex digits (the announce handler's log); 7: the
 * map's announces of the peers that shared a location.
 */
class ByteFormatter(private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        when (caseIndex) {
            14 -> "%02x".format(value as Byte)
            7 -> MapAnnounceQuery.read(value as SQLiteConnection)
            else -> throw IllegalStateException("ByteFormatter case $caseIndex")
        }
}
