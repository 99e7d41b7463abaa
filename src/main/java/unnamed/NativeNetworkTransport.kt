package unnamed

import android.util.Log
import network.reticulum.link.Link
import tech.torlando.lxst.core.PacketRouter

/**
 * The call transport over a mesh link: the packet router packs and unpacks the status signals and
 * audio frames; frames from the other side go to the audio device.
 */
class NativeNetworkTransport(val packetRouter: PacketRouter) : NativeTransport {
    @Volatile
    override var link: Link? = null
        set(value) {
            field = value
            if (value != null) packetRouter.attach(value) else packetRouter.detach()
        }

    @Volatile
    override var listener: NativeTransport.Listener? = null

    init {
        packetRouter.packetHandler = PacketRouter.PacketHandler { listener?.onStatus(it) }
    }

    override fun sendStatus(status: Int) {
        if (!packetRouter.sendSignal(status)) Log.w(TAG, "Status $status not sent: no call link")
    }

    override fun sendAudio(frame: ByteArray) {
        packetRouter.sendFrame(frame)
    }

    override fun receive(data: ByteArray) {
        packetRouter.receive(data)
    }

    override fun onLinkClosed(closed: Link) {
        if (link !== closed) return
        link = null
        listener?.onLinkClosed()
    }

    override fun teardownLink() {
        link?.teardown()
    }

    companion object {
        private const val TAG = "NativeNetworkTransport"
    }
}
