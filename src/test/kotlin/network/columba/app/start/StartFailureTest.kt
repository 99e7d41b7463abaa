package network.columba.app.start

import java.io.File
import network.columba.app.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** B1: a failed start of the stack (its folder is a file) ends in the Error status, which the network status screen shows, while the service keeps running. */
@RunWith(RobolectricTestRunner::class)
class StartFailureTest {
    @Test fun aFailedStartShowsAsTheErrorOnTheNetworkStatus() {
        File(RuntimeEnvironment.getApplication().filesDir, "reticulum").writeText("not a folder")
        // On a device a failure that escapes the service's jobs ends its process.
        val escaped = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> escaped += e }
        StartedApp().use { app ->
            app.skipOnboarding()
            app.screen.click("Settings")
            app.screen.awaitUntil { "Network status" in app.screen.texts() }
            app.screen.click("Network status")
            app.screen.awaitUntil { app.screen.texts().any { it.startsWith("Error: ") } }
            assertEquals(emptyList<Throwable>(), escaped)
        }
    }
}
