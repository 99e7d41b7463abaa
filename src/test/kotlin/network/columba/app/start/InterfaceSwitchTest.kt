/*
 * Opens the interface list of a started app and waits for the first-run Local WiFi interface to
 * show Online. It then flips the card's switch and waits for the Disabled status.
 */
package network.columba.app.start

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import network.columba.app.StartedApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The switch on an interface's card turns the stored interface off. */
@RunWith(RobolectricTestRunner::class)
class InterfaceSwitchTest {
    @Test fun theCardsSwitchDisablesTheInterface() = StartedApp().use { app ->
        app.skipOnboarding().openInterfaces()
        app.screen.awaitUntil { "Local WiFi" in app.screen.texts() && "Online" in app.screen.texts() }
        // The switch has no text, so it is found as the first node with a toggleable state, and
        // its OnClick action is invoked directly.
        app.screen.nodes().first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        app.screen.awaitUntil { "Disabled" in app.screen.texts() }
    }
}
