// Stand-in for the mesh stack's Resource (network.reticulum.resource.Resource): data too big
// for one link packet, received in numbered parts and checked against its hash when whole.
package network.reticulum.resource

import network.reticulum.common.truncatedHash
import network.reticulum.link.Link

class Resource internal constructor(val link: Link, val hash: ByteArray, private val totalParts: Int) {
    private val parts = arrayOfNulls<ByteArray>(totalParts)
    private var received = 0

    /** The whole data once every part is in and it matches [hash]; null before. */
    @Volatile
    var data: ByteArray? = null
        private set

    val progress: Float get() = if (totalParts == 0) 1f else received.toFloat() / totalParts

    internal fun addPart(index: Int, part: ByteArray) {
        if (index !in 0 until totalParts || parts[index] != null) return
        parts[index] = part
        received++
        if (received == totalParts) {
            val whole = parts.fold(ByteArray(0)) { acc, p -> acc + p!! }
            if (truncatedHash(whole).contentEquals(hash)) data = whole
        }
    }
}
