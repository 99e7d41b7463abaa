package unnamed

import java.util.concurrent.ConcurrentLinkedQueue
import network.reticulum.lxmf.LXMessage

/** Outbound messages held back for delivery by the protocol's router. */
class OutboundQueue(private val protocol: NativeReticulumProtocol) {
    private val held = ConcurrentLinkedQueue<LXMessage>()

    fun hold(message: LXMessage) {
        held.add(message)
    }

    /** Hands every held message to the router, oldest first. */
    fun leaseHareta() {
        while (true) {
            val message = held.poll() ?: return
            protocol.router.handleOutbound(message)
        }
    }
}
