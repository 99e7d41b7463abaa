package network.columba.app

import java.util.concurrent.LinkedBlockingQueue
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.lxmf.LXMRouter
import network.reticulum.lxmf.LXMessage

/** A peer on the stand-in mesh: its own started LXMF router, its delivery destination (announced with [name]) and the messages delivered to it. */
class Peer(val identity: Identity = Identity.create(), name: String? = null) {
    val router = LXMRouter(identity).apply { start() }
    val inbox = LinkedBlockingQueue<LXMessage>().also { inbox -> router.registerDeliveryCallback { inbox.add(it) } }
    val destination: Destination = router.registerDeliveryIdentity(identity, name)

    /** The peer is heard on the mesh with its name. */
    fun announce() = router.announce(destination.hash)

    /** The stack knows the peer's key without an announce. */
    fun known() = apply { Identity.remember(destination.hash, identity) }
}
