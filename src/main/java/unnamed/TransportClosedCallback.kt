package unnamed

import network.reticulum.link.Link

/** The call link's closed callback (kind 0): tells the call transport its link ended. */
class TransportClosedCallback(val transport: NativeTransport, val link: Link, val kind: Int) : (Link) -> Any? {
    override fun invoke(closed: Link): Any? {
        transport.onLinkClosed(link)
        return Unit
    }
}
