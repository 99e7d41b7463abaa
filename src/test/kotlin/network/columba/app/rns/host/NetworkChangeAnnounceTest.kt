/*
 * Starts ReticulumService under Robolectric, waits until its binder reports initialized, then
 * calls onAvailable on every network callback registered with the connectivity service. It then
 * checks that the service records its announce time in preferences. waitFor polls every 20
 * milliseconds for at most 15 seconds and returns quietly on timeout, so the following assertions
 * report the failure.
 */
package network.columba.app.rns.host

import android.net.ConnectivityManager
import android.net.Network
import network.reticulum.Reticulum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/** Once the stack is up, a new default network makes the service announce again and note when. */
@RunWith(RobolectricTestRunner::class)
class NetworkChangeAnnounceTest {
    @After fun stop() = Reticulum.stop()

    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!what() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @Test fun aNewNetworkAnnouncesAgain() {
        val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        waitFor { service.binder?.isInitialized() == true }
        val prefs = service.managers.settingsRepository.getPreferences()
        // The timestamp starts at 0, which shows that it is written only after the network
        // callback fires.
        assertEquals(0L, prefs.getLong("network_change_announce_time", 0L))

        val connectivity = service.application.getSystemService(ConnectivityManager::class.java)
        val callbacks = shadowOf(connectivity).networkCallbacks
        // The service must have registered exactly one network callback.
        assertEquals(1, callbacks.size)
        callbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(7) as Network) }

        waitFor { prefs.getLong("last_auto_announce_time", 0L) != 0L }
        val announced = prefs.getLong("network_change_announce_time", 0L)
        assertTrue(announced > 0L)
        // The network's announce counts as the latest auto announce too.
        assertEquals(announced, prefs.getLong("last_auto_announce_time", 0L))
    }
}
