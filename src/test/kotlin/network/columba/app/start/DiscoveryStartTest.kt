package network.columba.app.start

import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import network.columba.app.StartedApp
import network.reticulum.discovery.InterfaceDiscovery
import network.reticulum.identity.Identity
import network.reticulum.transport.Transport
import network.reticulum.interfaces.rnode.RNodeInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.InterfaceRegistry

/**
 * Discovery turned on with one auto-connect slot on its screen: of two interfaces announced, one is
 * connected; it goes on after a restart. The screen lists those heard; one with a position opens the
 * map on it, a radio the RNode wizard with its values.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoveryStartTest {
    @Test fun discoveryTurnedOnConnectsTheDiscoveredInterfacesUpToTheSlotsSet() = StartedApp().use { app ->
        val screen = app.skipOnboarding().screen
        app.openInterfaces()
        screen.awaitUntil { "Discovered interfaces" in screen.texts() }
        screen.click("Discovered interfaces")
        screen.awaitUntil { "Auto-connect: 0 interfaces" in screen.texts() }
        screen.click("Discovery")
        screen.click("+")
        val stack = InterfaceRegistry.activeServices.last()
        screen.awaitUntil { "Auto-connect: 1 interfaces" in screen.texts() && stack.discoveryEnabled && stack.autoconnectLimit == 1 }

        ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { hub ->
            for (name in listOf("Hub A", "Hub B")) {
                InterfaceDiscovery.announce(Identity.create(), mapOf("name" to name, "type" to "TCPServerInterface", "reachable_on" to "127.0.0.1", "port" to hub.localPort, "latitude" to 52.5, "longitude" to 13.4))
            }
            fun connected() = Transport.interfaces.filter { it.name.startsWith("Discovered: ") }
            screen.awaitUntil { stack.discoveredInterfaces.size == 2 && connected().singleOrNull()?.online == true }
            assertEquals(listOf("Discovered: Hub A"), connected().map { it.name })

            // A restarted stack (an identity switch) still discovers.
            runBlocking { stack.restart() }
            InterfaceDiscovery.announce(Identity.create(), mapOf("name" to "Hub C", "type" to "TCPServerInterface", "reachable_on" to "127.0.0.1", "port" to hub.localPort))
            screen.awaitUntil { stack.discoveredInterfaces.size == 3 }
            InterfaceDiscovery.announce(Identity.create(), mapOf("name" to "Radio D", "type" to "RNodeInterface", "frequency" to 868000000L, "bandwidth" to 125000L, "spreading_factor" to 8, "coding_rate" to 5))
            // Listed as they are heard, with their kind and address
            screen.awaitUntil { "Radio D" in screen.texts() && "RNodeInterface" in screen.texts() }
            assertTrue("Hub C" in screen.texts() && "127.0.0.1:${hub.localPort}" in screen.texts())
        }
        // The list's count, made before any was heard, follows
        screen.click("Back")
        screen.awaitUntil { "Discovered: 4 (4 available, 0 stale)" in screen.texts() }
        screen.click("Discovered interfaces")
        screen.awaitUntil { "Show on map" in screen.texts() }
        screen.click("Show on map")
        screen.awaitUntil { "52.5, 13.4" in screen.texts() }
        screen.click("Back")
        screen.awaitUntil { "Set up RNode" in screen.texts() }
        screen.click("Set up RNode")
        // The wizard saves the radio with the LoRa values it was opened with
        screen.awaitUntil { "Save" in screen.texts() }
        screen.click("Save")
        fun radio() = Transport.interfaces.firstNotNullOfOrNull { it.iface as? RNodeInterface }
        screen.awaitUntil { radio()?.run { frequency == 868000000L && bandwidth == 125000L && spreadingFactor == 8 && codingRate == 5 } == true }
    }
}
