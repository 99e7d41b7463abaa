package network.columba.app.start

import kotlinx.coroutines.runBlocking
import network.columba.app.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.IdentityRepository

/** From the start: Settings -> "My identity" -> "Change icon" stores the icon on the active identity. */
@RunWith(RobolectricTestRunner::class)
class MyIdentityIconTest {
    /** The icon picked under "My identity" is stored on the active identity, which sends it along with messages; the picker then closes. */
    @Test fun pickedIconIsStoredOnTheActiveIdentity() = StartedApp().use { app ->
        val screen = app.skipOnboarding().screen
        screen.click("Settings")
        screen.awaitUntil { "My identity" in screen.texts() }
        screen.click("My identity")
        screen.awaitUntil { "Change icon" in screen.texts() }
        screen.click("Change icon")
        screen.awaitUntil { "Icon colour" in screen.texts() }
        screen.type("Icon", "rocket")
        screen.type("Icon colour", "#FFFFFF")
        screen.type("Background colour", "#1E88E5")
        screen.click("Save icon")
        screen.awaitUntil { "Icon colour" !in screen.texts() }
        val identity = runBlocking { (app.app.component.identityRepository.get() as IdentityRepository).getActiveIdentity() }!!
        assertEquals(listOf("rocket", "#FFFFFF", "#1E88E5"), listOf(identity.iconName, identity.iconForegroundColor, identity.iconBackgroundColor))
    }
}
