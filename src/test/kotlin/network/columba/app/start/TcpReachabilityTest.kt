package network.columba.app.start

import java.net.InetAddress
import java.net.ServerSocket
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.GraphActivity
import unnamed.ScreenDriver

/** The RNode wizard's test of a WiFi RNode's address: a closed port is reported, an open one passes. */
@RunWith(RobolectricTestRunner::class)
class TcpReachabilityTest {
    private val screen = ScreenDriver(Robolectric.buildActivity(GraphActivity::class.java).setup().get())

    private fun test(port: Int) {
        screen.type("Port", port.toString())
        screen.click("Test connection")
    }

    @Test fun aClosedPortIsReportedAndAnOpenOnePasses() {
        screen.open("rnode_wizard?connectionType=tcp")
        screen.awaitUntil { "Test connection" in screen.texts() }
        screen.type("Host", "127.0.0.1")
        val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        test(closedPort)
        screen.awaitUntil { "Could not connect to 127.0.0.1:$closedPort" in screen.texts() }

        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { open ->
            test(open.localPort)
            screen.awaitUntil { "Reachable" in screen.texts() && screen.texts().none { it.startsWith("Could not connect") } }
        }
    }
}
