// Stand-in for the mesh stack's interface base class (network.reticulum.interfaces.Interface):
// a named link layer with its online state, detach flag and byte counters; subclasses move
// whole frames.
package network.reticulum.interfaces

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import network.reticulum.common.truncatedHash

abstract class Interface(val name: String) {
    protected val _online = MutableStateFlow(false)
    val online: StateFlow<Boolean> get() = _online

    /** Set once the interface is shut down for good. */
    val detached = AtomicBoolean(false)

    val rxb = AtomicLong()
    val txb = AtomicLong()

    val hash: ByteArray = truncatedHash(javaClass.simpleName.toByteArray(), name.toByteArray())

    /** Where received frames go; set by the [InterfaceAdapter] that registers this interface. */
    @Volatile
    internal var inbound: ((ByteArray) -> Unit)? = null

    abstract fun start()

    /** Sends one frame; called only while [online]. */
    protected abstract fun transmit(frame: ByteArray)

    fun processOutgoing(frame: ByteArray) {
        if (!online.value || detached.get()) return
        transmit(frame)
        txb.addAndGet(frame.size.toLong())
    }

    protected fun processIncoming(frame: ByteArray) {
        rxb.addAndGet(frame.size.toLong())
        inbound?.invoke(frame)
    }

    open fun detach() {
        detached.set(true)
        _online.value = false
    }

    override fun toString(): String = "${javaClass.simpleName}[$name]"
}
