package network.columba.app.start

import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import network.columba.app.StartedApp
import network.reticulum.discovery.InterfaceDiscovery
import network.reticulum.identity.Identity
import network.reticulum.transport.Transport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.InterfaceRegistry

/** Discovery turned on with one auto-connect slot on its screen: of two interfaces announced, one is connected; it goes on after a restart. */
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
                InterfaceDiscovery.announce(Identity.create(), mapOf("name" to name, "type" to "TCPServerInterface", "reachable_on" to "127.0.0.1", "port" to hub.localPort))
            }
            fun connected() = Transport.interfaces.filter { it.name.startsWith("Discovered: ") }
            screen.awaitUntil { stack.discoveredInterfaces.size == 2 && connected().singleOrNull()?.online == true }
            assertEquals(listOf("Discovered: Hub A"), connected().map { it.name })

            // A restarted stack (an identity switch) still discovers.
            runBlocking { stack.restart() }
            InterfaceDiscovery.announce(Identity.create(), mapOf("name" to "Hub C", "type" to "TCPServerInterface", "reachable_on" to "127.0.0.1", "port" to hub.localPort))
            screen.awaitUntil { stack.discoveredInterfaces.size == 3 }
        }
    }
}
