package network.columba.app.start

import android.content.Context
import network.columba.app.StartedApp
import network.columba.app.rns.host.ReticulumService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Bluetooth permissions denied on the main screens are told, and noted so as not to be asked
 * again; the service is not told to restart the BLE interface.
 */
@RunWith(RobolectricTestRunner::class)
class BluetoothPermissionDeniedTest {
    @Test fun aDenialIsToldAndNoted() = StartedApp().use { app ->
        app.skipOnboarding(allowBluetooth = false)
        app.screen.awaitUntil { "Without the Bluetooth permissions, Bluetooth LE interfaces stay off." in app.screen.texts() }
        app.screen.click("OK")
        assertTrue(app.controller.get().getPreferences(Context.MODE_PRIVATE).getBoolean("hasRequestedBluetoothPermissions", false))
        assertTrue(generateSequence { shadowOf(app.app).nextStartedService }.none { it.action == ReticulumService.ACTION_RESTART_BLE })
    }
}
