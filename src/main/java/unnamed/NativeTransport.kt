package unnamed

import network.reticulum.link.Link

/**
 * What a telephone sends and hears a call through: the call's link, the status signals of the
 * two sides and the audio frames.
 */
interface NativeTransport {
    /** Gets what the other side sends, and the end of the link. */
    interface Listener {
        fun onStatus(status: Int)

        fun onLinkClosed()
    }

    /** The call's link; null while there is no call. */
    var link: Link?

    var listener: Listener?

    fun sendStatus(status: Int)

    fun sendAudio(frame: ByteArray)

    /** One packet from the call's link. */
    fun receive(data: ByteArray)

    /** A link closed; only the call's own link ends the call. */
    fun onLinkClosed(closed: Link)

    /** Closes the call's link, if there is one. */
    fun teardownLink()
}
