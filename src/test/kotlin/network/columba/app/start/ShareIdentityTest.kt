/*
 * Walks the UI from a start past onboarding to the identity list and presses share. It then
 * unwraps the chooser intent to read the plain text it carries.
 */
package network.columba.app.start

import android.content.Intent
import network.columba.app.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** "Share identity" on the identity manager offers the active identity's name and lxma:// Address as text. */
@RunWith(RobolectricTestRunner::class)
class ShareIdentityTest {
    @Test fun activeIdentityIsSharedAsText() = StartedApp().use { app ->
        app.skipOnboarding()
        app.screen.click("Network")
        app.screen.awaitUntil { "Identities" in app.screen.texts() }
        app.screen.click("Identities")
        // Waiting for an entry marked "(active)" ensures the identities have loaded before share
        // is pressed.
        app.screen.awaitUntil { "Share identity" in app.screen.texts() && app.screen.texts().any { it.endsWith("(active)") } }
        app.screen.click("Share identity")

        val chooser = shadowOf(app.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, Regex("lxma://[0-9a-f]{32}:[0-9a-f]{128}").matches(text.lines()[1]))
    }
}
