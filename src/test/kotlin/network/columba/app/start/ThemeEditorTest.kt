package network.columba.app.start

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import unnamed.GraphActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.ScreenDriver
import unnamed.SettingsRepository
import unnamed.SettingsViewModel
import unnamed.ThemeSettings

/** E2: a custom theme made in the editor is saved, listed, and applied as the app's theme. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ColumbaApplication::class)
class ThemeEditorTest {
    private val activity = Robolectric.buildActivity(GraphActivity::class.java).setup().get()
    private val app = activity.application as ColumbaApplication
    private val screen = ScreenDriver(activity)
    private val store = ViewModelStore()

    /** The settings view model's collectors end with the test. */
    @After fun clear() = store.clear()

    @Test
    fun aThemeMadeInTheEditorIsSavedListedAndApplied() {
        val factory = app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory())
        screen.open("theme_management", ViewModelProvider(store, factory)[SettingsViewModel::class.java])
        screen.awaitUntil { "New theme" in screen.texts() }
        screen.click("New theme")
        assertEquals("theme_editor", screen.navigator.currentDestination?.route)

        screen.awaitUntil { "Save" in screen.texts() }
        screen.type("Name", "Dusk")
        screen.click("Save")
        // The save runs on the database's threads.
        screen.awaitUntil { "Apply Dusk" in screen.texts() }
        assertEquals("theme_management", screen.navigator.currentDestination?.route)

        screen.click("Apply Dusk")
        val repository = app.component.settingsRepository.get() as SettingsRepository
        screen.awaitUntil { runBlocking { (repository.themeStyleFlow.first() as? ThemeSettings)?.name == "Dusk" } }
        assertTrue(runBlocking { repository.themeStyleFlow.first() } is ThemeSettings)
    }
}
