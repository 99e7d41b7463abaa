package unnamed

import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import network.columba.app.waitFor
import network.reticulum.transport.Transport
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * In the running stack: an applied WiFi RNode that was online and loses its radio is noticed
 * by its watcher, taken down and built again, and comes back online once the radio answers.
 */
@RunWith(RobolectricTestRunner::class)
class RNodeOfflineRecoveryTest {
    private val protocol = NativeReticulumProtocol(RuntimeEnvironment.getApplication())
    private val radio = ServerSocket(0, 5, InetAddress.getLoopbackAddress()).apply { soTimeout = 20_000 }

    @After fun stop() {
        InterfaceRegistry.shutdownInterfaces()
        radio.close()
    }

    private fun lora() = Transport.interfaces.firstOrNull { it.name == "LoRa" }

    @Test fun anRNodeThatGoesOfflineIsRecovered() {
        val config = RNodeConfig("LoRa", connectionMode = "tcp", tcpHost = "127.0.0.1", tcpPort = radio.localPort, frequency = 868_000_000)
        runBlocking { protocol.reloadInterfaces(listOf(config.toParcel())) }
        val first = radio.accept()
        waitFor("the RNode comes online") { lora()?.online == true }
        val before = lora()!!.iface
        // Long enough for the watcher's once-a-second poll to see it online
        Thread.sleep(1_500)
        first.close()
        radio.accept().use {
            waitFor("the rebuilt RNode comes online") { lora()?.online == true }
            assertNotSame(before, lora()!!.iface)
            // and the stack publishes it online again, for the interface screens
            waitFor("the stack reports it online") { JSONObject(protocol.interfaceStatus.value ?: "{}").optBoolean("LoRa") }
        }
    }
}
