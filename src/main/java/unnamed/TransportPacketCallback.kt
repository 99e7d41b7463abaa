package unnamed

import network.reticulum.packet.Packet

/** The call link's packet callback (kind 0): hands each packet to the call transport. */
class TransportPacketCallback(val transport: NativeTransport, val kind: Int) : (ByteArray, Packet) -> Any? {
    override fun invoke(data: ByteArray, packet: Packet): Any? {
        transport.receive(data)
        return Unit
    }
}
