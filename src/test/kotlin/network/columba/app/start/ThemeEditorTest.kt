package network.columba.app.start

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.StartedApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.SettingsRepository
import unnamed.ThemeSettings

/** E2 from the start: Settings -> Themes lists the presets; a custom theme made in the editor is saved, listed, and applied as the app's theme. */
@RunWith(RobolectricTestRunner::class)
class ThemeEditorTest {
    @Test
    fun aThemeMadeInTheEditorIsSavedListedAndApplied() = StartedApp().use { app ->
        val screen = app.skipOnboarding().screen
        screen.click("Settings")
        screen.awaitUntil { "Themes" in screen.texts() }
        screen.click("Themes")
        screen.awaitUntil { "New theme" in screen.texts() && screen.texts().any { it.startsWith("Apply ") } }
        screen.click("New theme")
        screen.awaitUntil { "Create Theme" in screen.texts() && "Save" in screen.texts() }
        screen.type("Name", "Dusk")
        screen.click("Save")
        // The save runs on the database's threads.
        screen.awaitUntil { "Apply Dusk" in screen.texts() }

        screen.click("Apply Dusk")
        val repository = app.app.component.settingsRepository.get() as SettingsRepository
        screen.awaitUntil { runBlocking { (repository.themeStyleFlow.first() as? ThemeSettings)?.name == "Dusk" } }
    }
}
