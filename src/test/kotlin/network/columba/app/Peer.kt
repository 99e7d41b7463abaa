package network.columba.app

import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.link.Link
import network.reticulum.lxmf.LXMRouter
import network.reticulum.lxmf.LXMessage
import org.robolectric.RuntimeEnvironment
import tech.torlando.lxst.core.CallCoordinator
import tech.torlando.lxst.core.PacketRouter
import unnamed.NativeNetworkTransport
import unnamed.Telephone
import unnamed.TransportClosedCallback
import unnamed.TransportPacketCallback

/** A peer on the stand-in mesh: its own started LXMF router, its delivery destination and the messages delivered to it. */
class Peer(val identity: Identity = Identity.create()) {
    val router = LXMRouter(identity).apply { start() }
    val inbox = LinkedBlockingQueue<LXMessage>().also { inbox -> router.registerDeliveryCallback { inbox.add(it) } }
    val destination: Destination = router.registerDeliveryIdentity(identity)

    /** The stack knows the peer's key without an announce. */
    fun known() = apply { Identity.remember(destination.hash, identity) }

    /** Announces the peer under [name], as the app hears peers. */
    fun announce(name: String) = apply {
        router.registerDeliveryIdentity(identity, name)
        router.announce(destination.hash)
    }

    /** The peer's telephone on its call destination: a call to it rings until answered. */
    fun telephone(): Telephone {
        val transport = NativeNetworkTransport(PacketRouter(RuntimeEnvironment.getApplication()))
        lateinit var phone: Telephone
        phone = Telephone(identity, transport, CallCoordinator.getInstance(), CoroutineScope(Dispatchers.IO)) { link: Link, caller: Identity ->
            transport.link = link
            link.setPacketCallback(TransportPacketCallback(transport, 0))
            link.setLinkClosedCallback(TransportClosedCallback(transport, link, 0))
            phone.incoming = true
            phone.remoteIdentityHash = caller.hexHash
            phone.status = Telephone.STATUS_RINGING
            transport.sendStatus(Telephone.STATUS_RINGING)
        }
        Destination.create(identity, DestinationDirection.IN, DestinationType.SINGLE, "lxst", "telephony")
            .setLinkEstablishedCallback { phone.handleIncomingLink(it) }
        return phone
    }
}
