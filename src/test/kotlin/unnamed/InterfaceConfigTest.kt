/*
 * Round-trips every interface kind through its stored record and back, and applies stored TCP
 * clients to the running Transport. A TCP server on a free loopback port gives the enabled client
 * something to reach. After each test, all registered interfaces are shut down and the server is
 * detached.
 */
package unnamed

import network.reticulum.interfaces.tcp.TCPServerInterface
import network.reticulum.transport.Transport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Interfaces as stored (record) and as handed to the running stack (parcel). */
@RunWith(RobolectricTestRunner::class)
class InterfaceConfigTest {
    /**
     * Port 0 takes any free port, and listeningPort reports which one was chosen.
     */
    private val server = TCPServerInterface("Server", "127.0.0.1", 0).apply { start() }

    @After fun stop() {
        InterfaceRegistry.shutdownInterfaces()
        server.detach()
    }

    @Test fun everyKindIsReadBackAsStoredWithItsFields() {
        val configs = listOf(
            AutoInterfaceConfig("Local WiFi", groupId = "mesh"),
            TcpClientConfig("Hub", targetHost = "10.0.0.2", targetPort = 4965),
            TcpServerConfig("Listen", enabled = false, listenPort = 4000),
            UdpConfig("Broadcast", listenIp = "10.0.0.255"),
            AndroidBleConfig("BLE", deviceName = "Pixel", maxConnections = 3),
            RNodeConfig("LoRa", connectionMode = "tcp", tcpHost = "10.0.0.9", frequency = 868_000_000, spreadingFactor = 8),
        )
        for (config in configs) {
            // fromRecord must rebuild a config equal to the original, including the fields set
            // away from their defaults.
            assertEquals(config, InterfaceConfig.fromRecord(config.toRecord(5L, 2)))
        }
    }

    @Test fun appliedTcpClientComesOnlineAndADisabledOneIsNotStarted() {
        val stored = listOf(
            TcpClientConfig("To server", targetHost = "127.0.0.1", targetPort = server.listeningPort),
            TcpClientConfig("Off", enabled = false, targetHost = "127.0.0.1", targetPort = server.listeningPort),
        ).map { it.toRecord() }
        InterfaceRegistry.registerInterfaces(stored.map { InterfaceConfig.fromRecord(it)!!.toParcel() })
        val names = Transport.interfaces.map { it.iface.name }
        // Only the two names from this test are compared, since Transport may hold other
        // interfaces. The disabled client must be absent.
        assertEquals(listOf("To server"), names.filter { it == "To server" || it == "Off" })
        val client = Transport.interfaces.first { it.iface.name == "To server" }.iface
        // Polls every 50 ms for up to 5 s until the client reports online.
        val deadline = System.currentTimeMillis() + 5000
        while (!client.online.value && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(client.online.value)
    }
}
