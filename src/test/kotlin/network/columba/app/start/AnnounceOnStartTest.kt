package network.columba.app.start

import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import network.columba.app.StartedApp
import network.columba.app.hearDeliveryNames
import network.columba.app.whileMainLooperTurns
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.IdentityRepository
import unnamed.SettingsRepository

/** While the interval since the last announce runs, the app is silent; "Announce on start only" switched on announces it once for this start. */
@RunWith(RobolectricTestRunner::class)
class AnnounceOnStartTest {
    @Test fun switchedOnItAnnouncesForThisStartThoughTheIntervalRuns() {
        // The app ran before: its onboarding is done, and it announced a moment ago.
        val component = (RuntimeEnvironment.getApplication() as ColumbaApplication).component
        val settings = component.settingsRepository.get() as SettingsRepository
        whileMainLooperTurns { settings.markOnboardingCompleted() }
        settings.getPreferences().edit().putLong("last_auto_announce_time", System.currentTimeMillis()).commit()
        StartedApp().use { app ->
            val screen = app.screen
            fun active() = runBlocking { (component.identityRepository.get() as IdentityRepository).getActiveIdentity() }
            screen.awaitUntil { "Settings" in screen.texts() && active() != null }
            val heard = hearDeliveryNames()
            screen.click("Settings")
            screen.awaitUntil { "Announce on start only" in screen.texts() }
            assertEquals(emptyList<String>(), heard)
            screen.click("Announce on start only")
            screen.awaitUntil(10_000) { "Default Identity" in heard }
        }
    }
}
