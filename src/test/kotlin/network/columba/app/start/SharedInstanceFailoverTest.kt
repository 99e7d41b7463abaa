package network.columba.app.start

import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import network.columba.app.StartedApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * With the own instance not preferred, a shared instance online as the app starts is the one in
 * use; its loss (the settings restart on the own instance) and its return show on the settings screen.
 */
@RunWith(RobolectricTestRunner::class)
class SharedInstanceFailoverTest {
    @Test fun theLossAndReturnOfTheSharedInstanceShowOnTheSettings() {
        var other = sharedInstance()
        StartedApp().use { app ->
            app.skipOnboarding()
            app.screen.click("Settings")
            app.screen.awaitUntil { "Shared instance online" in app.screen.texts() }

            other.close()
            app.screen.awaitUntil { "Shared instance lost: running the own instance" in app.screen.texts() && "Shared instance online" !in app.screen.texts() }

            other = sharedInstance()
            app.screen.awaitUntil { "Shared instance online" in app.screen.texts() && "Shared instance lost: running the own instance" !in app.screen.texts() }
        }
        other.close()
    }
}

/** Another instance on the shared-instance port (37428 on loopback): it takes each probe's connection and closes it. */
fun sharedInstance(): ServerSocket = ServerSocket(37428, 50, InetAddress.getByName("127.0.0.1")).also { server ->
    thread(isDaemon = true) { runCatching { while (true) server.accept().close() } }
}
