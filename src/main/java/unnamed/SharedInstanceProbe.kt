package unnamed

import java.net.InetSocketAddress
import java.net.Socket

/** The port a shared RNS instance listens on, on the loopback address. */
const val SHARED_INSTANCE_PORT = 37428

/**
 * Whether another RNS instance already holds the shared-instance port: a connection to it on
 * 127.0.0.1 is accepted within a short timeout.
 */
fun isSharedInstanceRunning(config: ReticulumConfig): Boolean =
    try {
        Socket().use { it.connect(InetSocketAddress("127.0.0.1", SHARED_INSTANCE_PORT), 500) }
        true
    } catch (_: Exception) {
        false
    }
