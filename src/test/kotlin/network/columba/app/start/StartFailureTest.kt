package network.columba.app.start

import java.io.File
import network.columba.app.StartedApp
import network.columba.app.whileMainLooperTurns
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A failed start of the stack (its folder is a file) ends in the Error status, which the network status screen shows with its reason while the service keeps running, and follows a later start. */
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
            // The start's own reason shows, not a failed ping's.
            app.screen.awaitUntil { app.screen.texts().any { it.startsWith("Error: ") && it != "Error: Reticulum is not running" } }
            assertEquals(emptyList<Throwable>(), escaped)
            // The status follows a later start of the stack (as after an identity switch), once its folder can be made.
            File(app.app.filesDir, "reticulum").delete()
            whileMainLooperTurns(30_000) { app.backend.restart() }.getOrThrow()
            app.screen.awaitUntil { "Running" in app.screen.texts() }
        }
    }
}
