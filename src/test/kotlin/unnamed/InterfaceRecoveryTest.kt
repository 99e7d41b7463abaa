/*
 * Runs one recovery pass for an RNode config over a shared interface map, recording the disconnect
 * and recover callbacks in the order they happen. The recovering map starts with LoRa marked. Each
 * pass is expected to clear that mark whether or not it rebuilt anything.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import network.reticulum.interfaces.Interface
import network.reticulum.interfaces.rnode.RNodeInterface
import network.reticulum.interfaces.tcp.TCPServerInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An RNode interface that went offline is taken down and built again until it is online. */
@RunWith(RobolectricTestRunner::class)
class InterfaceRecoveryTest {
    private val config = RNodeConfig("LoRa", connectionMode = "ble", targetDeviceName = "RNode A1B2")
    private val interfaces = ConcurrentHashMap<String, Interface>()
    private val recovering = ConcurrentHashMap<String, Boolean>().apply { put("LoRa", true) }
    private val events = mutableListOf<String>()

    private fun recover() = runBlocking {
        // The recover callback puts the rebuilt interface into the same map the pass reads.
        InterfaceRecoveryCoroutine(interfaces, config, { events.add("disconnect $it") }, { cfg ->
            events.add("recover ${cfg.name}")
            // The rebuilt interface: one that comes online as it starts.
            interfaces[cfg.name] = TCPServerInterface(cfg.name, "127.0.0.1", 0).apply { start() }
        }, recovering).invokeSuspend(this)
    }

    @Test fun offlineInterfaceIsDisconnectedThenRebuilt() {
        // With no radio behind it, the started RNode interface is not online, and the test expects
        // a disconnect followed by a rebuild.
        interfaces["LoRa"] = RNodeInterface("LoRa", "A1B2", 868_000_000, 125_000, 14, 8, 5).apply { start() }
        recover()
        assertEquals(listOf("disconnect LoRa", "recover LoRa"), events)
        assertFalse(recovering.containsKey("LoRa"))
        // Detaches every interface left in the map, including the rebuilt one.
        interfaces.values.forEach { it.detach() }
    }

    @Test fun onlineInterfaceIsLeftAlone() {
        // A started TCP server interface is online, so the pass calls neither callback.
        interfaces["LoRa"] = TCPServerInterface("LoRa", "127.0.0.1", 0).apply { start() }
        recover()
        assertEquals(emptyList<String>(), events)
        assertFalse(recovering.containsKey("LoRa"))
        interfaces.values.forEach { it.detach() }
    }
}
