package network.columba.app

import android.hardware.usb.UsbManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.common.Msgpack
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.interfaces.InterfaceAdapter
import network.reticulum.interfaces.auto.AutoInterface
import network.reticulum.interfaces.rnode.RNodeInterface
import network.reticulum.interfaces.rnode.RadioLink
import network.reticulum.link.Link
import network.reticulum.lxmf.LXMRouter
import network.reticulum.lxmf.LXMessage
import network.reticulum.transport.RichAnnounceHandler
import network.reticulum.transport.Transport
import org.robolectric.RuntimeEnvironment
import tech.torlando.lxst.core.CallCoordinator
import tech.torlando.lxst.core.PacketRouter
import unnamed.NativeNetworkTransport
import unnamed.Telephone
import unnamed.TransportClosedCallback
import unnamed.TransportPacketCallback
import usbserial.UsbSerialPort

/** A peer on the stand-in mesh: its own started LXMF router, its delivery destination (announced with [name]) and the messages delivered to it. */
class Peer(val identity: Identity = Identity.create(), name: String? = null) {
    val router = LXMRouter(identity).apply { start() }
    val inbox = LinkedBlockingQueue<LXMessage>().also { inbox -> router.registerDeliveryCallback { inbox.add(it) } }
    val destination: Destination = router.registerDeliveryIdentity(identity, name)

    /** The peer is heard on the mesh with its name. */
    fun announce() = router.announce(destination.hash)

    /** The stack knows the peer's key without an announce. */
    fun known() = apply { Identity.remember(destination.hash, identity) }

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

/** What a test sees of a peer on a stack of its own: only JDK types pass between the two stacks. */
interface SeparatePeer : AutoCloseable {
    val destinationHash: String
    fun announce()

    /** The content of the next message delivered to the peer, or null while none has come. */
    fun nextMessage(): String?

    /** The names in the LXMF delivery announces the peer has heard, in order ("" for a nameless one). */
    fun heardNames(): List<String>
}

/** Records the names in the LXMF delivery announces this stack hears, its own among them. */
fun hearDeliveryNames(): List<String> = CopyOnWriteArrayList<String>().also { heard ->
    Transport.registerKnownAspect("lxmf.delivery")
    Transport.registerAnnounceHandler(object : RichAnnounceHandler {
        override fun handleAnnounceWithContext(destinationHash: ByteArray, announcedIdentity: Identity, appData: ByteArray?, hops: Int, interfaceName: String?, aspect: String?) =
            (aspect == "lxmf.delivery").also { delivery ->
                if (delivery) heard += ((appData?.let { Msgpack.unpack(it) } as? List<*>)?.firstOrNull() as? ByteArray)?.let { String(it) } ?: ""
            }
    })
}

/**
 * A [Peer] on a second stand-in stack in this process (the stack's classes loaded once more, see
 * [start]): it shares no transport, destination or known identity with the app's stack and reaches
 * it only through a local-network auto interface.
 */
class PeerOnLocalNetwork : SeparatePeer {
    private val peer = Peer()
    private val localNetwork = AutoInterface("Peer's local network").apply { start() }
        .also { Transport.registerInterface(InterfaceAdapter.getOrCreate(it)) }

    override val destinationHash: String get() = peer.destination.hexHash

    /** Announces once the local network has a peer to hear it. */
    override fun announce() {
        repeat(200) { if (localNetwork.peers.isEmpty()) Thread.sleep(50) }
        peer.destination.announce()
    }

    override fun nextMessage() = peer.inbox.poll()?.content

    private val heard = hearDeliveryNames()

    override fun heardNames() = heard.toList()

    override fun close() {
        peer.router.stop()
        localNetwork.detach()
    }

    companion object {
        fun start(): SeparatePeer = load(PeerOnLocalNetwork::class.java.name)

        /** Loads [peerClass], [Peer] and the stack's classes again, apart from this stack's, and starts the peer there. */
        fun load(peerClass: String, vararg args: String): SeparatePeer {
            val loader = object : ClassLoader(PeerOnLocalNetwork::class.java.classLoader) {
                override fun loadClass(name: String, resolve: Boolean): Class<*> = synchronized(getClassLoadingLock(name)) {
                    if (!name.startsWith("network.reticulum.") && !name.startsWith(Peer::class.java.name)) return super.loadClass(name, resolve)
                    findLoadedClass(name) ?: parent.getResourceAsStream(name.replace('.', '/') + ".class")!!.use { it.readBytes() }
                        .let { defineClass(name, it, 0, it.size) }
                }
            }
            return loader.loadClass(peerClass).constructors.single().newInstance(*args) as SeparatePeer
        }
    }
}

/** A [Peer] on a second stack (as [PeerOnLocalNetwork]) whose only interface is the RNode radio plugged in as its USB device [deviceName]. */
class PeerOnRadio(deviceName: String) : SeparatePeer {
    private val peer = Peer()
    private val serial: UsbSerialPort = RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)!!
        .let { UsbSerialPort.open(it, it.deviceList[deviceName]!!, 115200)!! }
    private val radio = RNodeInterface("Peer's radio", deviceName, 0, 0, 0, 0, 0).apply {
        link = object : RadioLink {
            override fun open(iface: RNodeInterface) = true.also {
                thread(isDaemon = true) { val b = ByteArray(1024); while (true) iface.received(b.copyOf(serial.read(b, 200).takeIf { it >= 0 } ?: break)) }
            }

            override fun write(bytes: ByteArray) { serial.write(bytes) }

            override fun close() = serial.close()
        }
        start()
    }.also { Transport.registerInterface(InterfaceAdapter.getOrCreate(it)) }

    override val destinationHash: String get() = peer.destination.hexHash

    override fun announce() {
        peer.destination.announce()
    }

    override fun nextMessage() = peer.inbox.poll()?.content

    private val heard = hearDeliveryNames()

    override fun heardNames() = heard.toList()

    override fun close() {
        peer.router.stop()
        radio.detach()
    }

    companion object {
        fun start(deviceName: String) = PeerOnLocalNetwork.load(PeerOnRadio::class.java.name, deviceName)
    }
}
