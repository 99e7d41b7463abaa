// Stand-in for the mesh stack's entry point (network.reticulum.Reticulum): starts the stack
// with its storage directory and transport identity, and stops it again.
package network.reticulum

import java.io.File
import network.reticulum.identity.Identity
import network.reticulum.transport.Transport

class Reticulum private constructor(val configDir: String, val enableTransport: Boolean, val identity: Identity) {
    companion object {
        @Volatile
        var instance: Reticulum? = null
            private set

        fun start(configDir: String, enableTransport: Boolean = false, identity: Identity? = null): Reticulum = synchronized(this) {
            File(configDir).mkdirs()
            val started = Reticulum(configDir, enableTransport, identity ?: Identity.create())
            instance = started
            started
        }

        /** Detaches every interface and forgets the destinations, links and paths of this run. */
        fun stop() = synchronized(this) {
            Transport.reset()
            instance = null
        }
    }
}
