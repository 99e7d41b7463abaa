package unnamed

import android.util.Log
import network.reticulum.link.Link

/**
 * The link callbacks LinkEstablisher gives the stack: kind 0 when the link is established,
 * kind 1 when it closes, which drops it from the protocol's links so the next call opens a new one.
 */
class LinkCallbackAdapter(
    private val protocol: NativeReticulumProtocol,
    private val hashHex: String,
    @Suppress("unused") private val hash: ByteArray,
    private val kind: Int,
) : (Link) -> Unit {
    override fun invoke(link: Link) {
        if (kind == 0) {
            Log.d("NativeReticulumProtocol", "Link to ${hashHex.take(16)} established")
        } else {
            Log.d("NativeReticulumProtocol", "Link to ${hashHex.take(16)} closed")
            protocol.linkMap.remove(hashHex, link)
        }
    }
}
