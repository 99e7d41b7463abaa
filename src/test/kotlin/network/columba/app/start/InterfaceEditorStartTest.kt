package network.columba.app.start

import android.os.Looper
import java.time.Duration
import network.columba.app.StartedApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * As a user goes from the start: on Network -> Interfaces, an Auto and a BLE interface are
 * added (their kind picked first, then the form) and one is edited.
 */
@RunWith(RobolectricTestRunner::class)
class InterfaceEditorStartTest {
    @Test fun anAutoAndABleInterfaceAreAddedInTheFormAndOneIsEdited() = StartedApp().use { app ->
        app.skipOnboarding().openInterfaces()
        app.addInterface("Auto Discovery")
        app.screen.awaitUntil { "Group ID" in app.screen.texts() }
        app.screen.type("Name", "Home mesh")
        // Each edit copies the form as last composed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        app.screen.type("Group ID", "home")
        app.screen.click("Save")
        app.screen.awaitUntil { "Home mesh" in app.screen.texts() && "home" in app.screen.texts() }

        app.addInterface("Bluetooth LE")
        app.screen.awaitUntil { "Max connections" in app.screen.texts() }
        app.screen.type("Name", "Nearby phones")
        app.screen.click("Save")
        app.screen.awaitUntil { "Nearby phones" in app.screen.texts() }

        val cards = app.screen.texts().filter { it == "Edit" }.size
        app.screen.click("Edit")
        app.screen.awaitUntil { "Save" in app.screen.texts() }
        app.screen.type("Name", "Renamed")
        app.screen.click("Save")
        app.screen.awaitUntil { "Renamed" in app.screen.texts() && app.screen.texts().filter { it == "Edit" }.size == cards }
    }
}

/** Network -> Interfaces, from the main screen. */
internal fun StartedApp.openInterfaces() {
    screen.click("Network")
    screen.awaitUntil { "Interfaces" in screen.texts() }
    screen.click("Interfaces")
    screen.awaitUntil { "Add interface" in screen.texts() }
}

/** Add interface on the interface list, then the kind [kind]. */
internal fun StartedApp.addInterface(kind: String) {
    screen.click("Add interface")
    // The kinds replace the list (a card may show a kind's name too)
    screen.awaitUntil { "Add interface" !in screen.texts() }
    screen.click(kind)
}
