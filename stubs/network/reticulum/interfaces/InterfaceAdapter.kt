// Stand-in for the mesh stack's InterfaceAdapter (network.reticulum.interfaces.InterfaceAdapter):
// the side of an interface that the transport sees; one adapter per interface.
package network.reticulum.interfaces

import java.util.Collections
import java.util.WeakHashMap
import network.reticulum.transport.Transport

class InterfaceAdapter private constructor(val iface: Interface) {
    val name: String get() = iface.name
    val hash: ByteArray get() = iface.hash
    val online: Boolean get() = iface.online.value

    internal fun transmit(frame: ByteArray) = iface.processOutgoing(frame)

    companion object {
        private val adapters = Collections.synchronizedMap(WeakHashMap<Interface, InterfaceAdapter>())

        fun getOrCreate(iface: Interface): InterfaceAdapter = synchronized(adapters) {
            adapters.getOrPut(iface) {
                InterfaceAdapter(iface).also { adapter -> iface.inbound = { frame -> Transport.inbound(frame, adapter) } }
            }
        }
    }
}
