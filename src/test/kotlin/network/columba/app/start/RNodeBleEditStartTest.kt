/*
 * Seeds the app's settings and interface list before the UI starts, then edits the stored
 * Bluetooth LE RNode through its statistics screen and wizard. Only the frequency is changed.
 * After Save, the test reloads the row by its id until 868 MHz shows, then expects connectionMode
 * to still be "ble", so saving without choosing the device again must keep the stored connection.
 */
package network.columba.app.start

import network.columba.app.ColumbaApplication
import network.columba.app.StartedApp
import network.columba.app.whileMainLooperTurns
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ListState
import unnamed.RNodeConfig
import unnamed.SettingsRepository

/** An RNode kept on Bluetooth LE, edited and saved without its device chosen again, stays on LE. */
@RunWith(RobolectricTestRunner::class)
class RNodeBleEditStartTest {
    @Test fun anEditedLeRadioKeepsItsConnection() {
        val component = (RuntimeEnvironment.getApplication() as ColumbaApplication).component
        val interfaces = component.listState.get() as ListState
        // Onboarding is marked done and the interface inserted inside whileMainLooperTurns, whose
        // block result is the new row's id used for the reload below.
        val id = whileMainLooperTurns {
            (component.settingsRepository.get() as SettingsRepository).markOnboardingCompleted()
            interfaces.insertInterface(RNodeConfig("LoRa", connectionMode = "ble", targetDeviceName = "RNode A1B2", frequency = 915_000_000))
        }
        StartedApp().use { app ->
            app.screen.awaitUntil { "Network" in app.screen.texts() }
            app.openInterfaces()
            app.screen.awaitUntil { "LoRa" in app.screen.texts() }
            // Its statistics, and from there its wizard
            app.screen.click("LoRa")
            app.screen.awaitUntil { "Add interface" !in app.screen.texts() && "Edit" in app.screen.texts() }
            app.screen.click("Edit")
            app.screen.awaitUntil { "Edit RNode" in app.screen.texts() }
            app.screen.type("Frequency", "868000000")
            app.screen.click("Save")
            // Reads the row again on each call, so the wait sees the saved values rather than the
            // seeded ones.
            fun saved() = whileMainLooperTurns { interfaces.getInterfaceById(id) } as RNodeConfig
            app.screen.awaitUntil { saved().frequency == 868_000_000L }
            assertEquals("ble", saved().connectionMode)
        }
    }
}
