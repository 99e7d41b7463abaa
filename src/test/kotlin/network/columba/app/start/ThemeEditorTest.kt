package network.columba.app.start

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.StartedApp
import network.columba.app.whileMainLooperTurns
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.SettingsDataStore
import unnamed.SettingsRepository
import unnamed.ThemeSettings

/** From the start: Settings -> Themes lists the presets; a custom theme made in the editor is saved, listed, and applied as the app's theme. */
@RunWith(RobolectricTestRunner::class)
class ThemeEditorTest {
    /** The settings store outlives a test in this process: the next one starts again from the onboarding (as SettingsScreenTest). */
    @After fun clearSettings() { whileMainLooperTurns { SettingsDataStore.of(RuntimeEnvironment.getApplication()).edit { it.clear() } } }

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

    /** Two themes made with different colours keep their own seeds, and the one applied colours the app's buttons. */
    @Test
    fun twoThemesKeepTheirColoursAndTheAppliedOneColoursTheApp() = StartedApp().use { app ->
        // Modifiers then tell what they draw with: a button's fill is its background's colour.
        isDebugInspectorInfoEnabled = true
        fun fill(label: String) = app.screen.node(label).layoutInfo.getModifierInfo().map { it.modifier }
            .filterIsInstance<InspectableValue>().first { it.nameFallback == "background" }.valueOverride
        fun field(label: String) = app.screen.node(label).config[SemanticsProperties.EditableText].text
        val screen = app.skipOnboarding().screen
        screen.click("Settings")
        screen.awaitUntil { "Themes" in screen.texts() }
        screen.click("Themes")
        for ((name, primary) in listOf("Dusk" to "1A237E", "Ember" to "BF360C")) {
            screen.awaitUntil { "New theme" in screen.texts() }
            screen.click("New theme")
            screen.awaitUntil { "Primary colour" in screen.texts() }
            screen.type("Name", name)
            screen.type("Primary colour", primary)
            screen.click("Save")
            screen.awaitUntil { "Apply $name" in screen.texts() }
        }
        // Editing Dusk shows its stored seed; Ember applied draws with its own.
        screen.click("Edit Dusk")
        screen.awaitUntil { "Primary colour" in screen.texts() && field("Primary colour") == "1A237E" }
        screen.click("Back")
        screen.awaitUntil { "Apply Ember" in screen.texts() }
        screen.click("Apply Ember")
        screen.awaitUntil { fill("New theme") == Color(0xFFBF360C) }
    }
}
