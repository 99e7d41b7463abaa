/*
 * Feeds discovered TCP server interfaces to the discovery event handler with IFAC-only mode on,
 * and checks which of them become Transport interfaces. A local server socket gives the interfaces
 * a real port to reach. close removes every Discovered: interface from the global Transport list,
 * so one test's interfaces do not show up in another.
 */
package unnamed

import java.net.InetAddress
import java.net.ServerSocket
import network.reticulum.discovery.DiscoveredInterface
import network.reticulum.interfaces.InterfaceAdapter
import network.reticulum.transport.Transport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A discovered TCP interface is connected as "Discovered: NAME"; in IFAC-only mode only one with IFAC is. */
@RunWith(RobolectricTestRunner::class)
class DiscoveredAutoconnectTest {
    private val protocol = NativeReticulumProtocol(RuntimeEnvironment.getApplication())
    /**
     * Port 0 lets the system pick a free loopback port, with a backlog of 5.
     */
    private val server = ServerSocket(0, 5, InetAddress.getLoopbackAddress())

    @After
    fun close() {
        Transport.interfaces.filter { it.name.startsWith("Discovered: ") }.forEach { Transport.deregisterInterface(it) }
        server.close()
    }

    /**
     * Only the name, the loopback host, the server's port and the IFAC fields vary. A passphrase
     * is set exactly when a network name is.
     */
    private fun discovered(name: String, ifacNetname: String?) = DiscoveredInterface(
        byteArrayOf(1), "TCPServerInterface", true, name, 0L, 0, "", "", 1, null, null, null,
        "127.0.0.1", server.localPort, null, null, null, null, null, null, ifacNetname, ifacNetname?.let { "secret" },
    )

    @Test
    fun ifacOnlyModeSkipsAnInterfaceWithoutIfacAndConnectsOneWithIt() {
        protocol.ifacOnly = true
        // A blank network name counts as no IFAC, so the handler returns null and connects
        // nothing.
        assertNull(ReticulumEventHandler(protocol, 2).invoke(discovered("open", " ")))

        val adapter = ReticulumEventHandler(protocol, 2).invoke(discovered("closed", "mesh")) as InterfaceAdapter
        assertEquals("Discovered: closed", adapter.name)
        assertTrue(Transport.interfaces.contains(adapter))
        assertEquals(1, Transport.interfaces.count { it.name.startsWith("Discovered: ") })
    }
}
