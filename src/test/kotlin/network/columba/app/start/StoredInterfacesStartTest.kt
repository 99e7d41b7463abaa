package network.columba.app.start

import network.columba.app.ColumbaApplication
import network.columba.app.StartedApp
import network.columba.app.whileMainLooperTurns
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AutoInterfaceConfig
import unnamed.ListState
import unnamed.SettingsRepository

/** A later start, the onboarding done in an earlier one, brings the stored interfaces up on the started stack. */
@RunWith(RobolectricTestRunner::class)
class StoredInterfacesStartTest {
    @Test fun aLaterStartBringsTheStoredLocalWifiOnline() {
        val component = (RuntimeEnvironment.getApplication() as ColumbaApplication).component
        whileMainLooperTurns {
            (component.settingsRepository.get() as SettingsRepository).markOnboardingCompleted()
            (component.listState.get() as ListState).insertInterface(AutoInterfaceConfig(name = "Local WiFi"))
        }
        StartedApp().use { app ->
            app.screen.awaitUntil { "Network" in app.screen.texts() }
            app.openInterfaces()
            // The stack's start, which a loaded machine makes slowly, comes first.
            app.screen.awaitUntil(60_000) { "Local WiFi" in app.screen.texts() && "Online" in app.screen.texts() }
        }
    }
}
