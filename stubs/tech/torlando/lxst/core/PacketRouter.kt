// Stand-in for the voice-call library's packet router (tech.torlando.lxst.core.PacketRouter):
// carries a call's audio frames and signalling values over a link; frames from the other side
// go to the audio device, signals to the packet handler.
package tech.torlando.lxst.core

import android.content.Context
import java.nio.ByteBuffer
import network.reticulum.link.Link

class PacketRouter(val context: Context) {
    /** Gets the signalling values (call status codes) from the other side. */
    fun interface PacketHandler {
        fun onSignal(signal: Int)
    }

    @Volatile
    var packetHandler: PacketHandler? = null

    /** Where received frames are played; the shared device when null. */
    @Volatile
    var audioDevice: AudioDevice? = null

    @Volatile
    var link: Link? = null
        private set

    /** Routes this link's packets through the router until [detach]. */
    fun attach(link: Link) {
        this.link = link
        link.setPacketCallback { data, _ -> receive(data) }
    }

    fun detach() {
        link?.setPacketCallback(null)
        link = null
    }

    fun sendFrame(frame: ByteArray): Boolean = link?.send(byteArrayOf(FRAME) + frame) != null

    fun sendSignal(signal: Int): Boolean = link?.send(signalPacket(signal)) != null

    /** One packet from the other side. */
    fun receive(data: ByteArray) {
        if (data.isEmpty()) return
        when (data[0]) {
            FRAME -> (audioDevice ?: AudioDevice.instance)?.play(data.copyOfRange(1, data.size))
            SIGNAL -> if (data.size == 5) packetHandler?.onSignal(ByteBuffer.wrap(data, 1, 4).int)
        }
    }

    companion object {
        private const val FRAME: Byte = 0
        private const val SIGNAL: Byte = 1

        @Volatile
        var instance: PacketRouter? = null

        /** One signalling value as sent over a link. */
        fun signalPacket(signal: Int): ByteArray = ByteBuffer.allocate(5).put(SIGNAL).putInt(signal).array()
    }
}
