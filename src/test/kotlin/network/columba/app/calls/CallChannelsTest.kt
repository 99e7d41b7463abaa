/*
 * Creates the backend service under Robolectric and checks the importance of its two call
 * notification channels, looked up by their ids.
 */
package network.columba.app.calls

import android.app.NotificationManager
import network.columba.app.rns.host.ReticulumService
import network.reticulum.Reticulum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The backend service sets up the calls' notification channels: ringing loud, an ongoing call quiet. */
@RunWith(RobolectricTestRunner::class)
class CallChannelsTest {
    /**
     * Stops the Reticulum stack after each test, so the next test in the same JVM does not find
     * one running.
     */
    @After fun stop() {
        Reticulum.stop()
    }

    @Test fun incomingCallsRingLoudAndOngoingCallsStayQuiet() {
        val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        val channels = service.getSystemService(NotificationManager::class.java)!!
        // getNotificationChannel returns null for an unknown id, so a missing channel fails here
        // with a NullPointerException rather than an assertion message.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channels.getNotificationChannel("incoming_calls").importance)
        assertEquals(NotificationManager.IMPORTANCE_LOW, channels.getNotificationChannel("ongoing_calls").importance)
    }
}
