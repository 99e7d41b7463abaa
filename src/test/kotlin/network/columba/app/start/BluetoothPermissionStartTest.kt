package network.columba.app.start

import network.columba.app.StartedApp
import network.columba.app.rns.host.ReticulumService
import network.reticulum.transport.Transport
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * On the main screens the app asks for the Bluetooth permissions. A grant has the service start
 * the stored interfaces anew, the BLE one among them (a denial: BluetoothPermissionDeniedTest).
 */
@RunWith(RobolectricTestRunner::class)
class BluetoothPermissionStartTest {
    @Test fun grantedPermissionsRestartTheInterfaces() = StartedApp().use { app ->
        // The main screens ask, and the user allows (skipOnboarding).
        app.skipOnboarding()
        app.screen.awaitUntil { Transport.interfaces.isNotEmpty() }
        val before = Transport.interfaces.toList()

        val restart = generateSequence { shadowOf(app.app).nextStartedService }.first { it.action == ReticulumService.ACTION_RESTART_BLE }
        app.service.onStartCommand(restart, 0, 2)
        app.screen.awaitUntil { Transport.interfaces.isNotEmpty() && Transport.interfaces.none { it in before } }
    }
}
