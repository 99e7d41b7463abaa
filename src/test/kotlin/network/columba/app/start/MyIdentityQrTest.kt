package network.columba.app.start

import android.content.Intent
import android.view.WindowManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import network.columba.app.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ParseSuccess
import unnamed.parseIdentityCode
import unnamed.toHex

/**
 * From the start: Settings -> "My identity" shows the identity's hashes as the bound
 * backend gives them, and its code as a QR code at full brightness with the screen kept on; going
 * back gives both back. "Share" hands the code on as text.
 */
@RunWith(RobolectricTestRunner::class)
class MyIdentityQrTest {
    @Test fun ownCodeIsShownAtFullBrightnessWithTheScreenOnUntilLeft() = StartedApp().use { app ->
        val screen = app.skipOnboarding().screen
        val window = app.controller.get().window
        val before = window.attributes.screenBrightness
        screen.click("Settings")
        screen.awaitUntil { "My identity" in screen.texts() }
        screen.click("My identity")
        screen.awaitUntil { screen.texts().any { it.startsWith("lxma://") } }

        val identity = runBlocking { app.service.rnsBackend.coreApi().identity() }.getOrThrow()
        // The code is the one a scanner opens a chat with: this node's destination.
        assertEquals(identity.destinationHash.toHex(), (parseIdentityCode(screen.texts().first { it.startsWith("lxma://") }) as ParseSuccess).value.destinationHash)
        assertTrue("Address: ${identity.destinationHash.toHex()}" in screen.texts())
        assertTrue(screen.texts().any { it.startsWith("Identity: ") })
        assertTrue(screen.nodes().any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("QR code") == true })
        assertEquals(1f, window.attributes.screenBrightness)
        assertTrue(window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        // "Share" offers the same code as text.
        screen.click("Share")
        val shared = shadowOf(app.app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.endsWith(screen.texts().first { it.startsWith("lxma://") }))

        screen.click("Back")
        screen.awaitUntil { "Themes" in screen.texts() }
        assertEquals(before, window.attributes.screenBrightness)
        assertEquals(0, window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
