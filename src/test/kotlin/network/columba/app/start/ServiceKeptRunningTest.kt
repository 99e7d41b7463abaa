/*
 * Drives MainActivity through Robolectric's lifecycle controller and checks two things after each
 * step: the queue of services started on the application's shadow, and ReticulumService's static
 * foreground flag. The teardown stops and destroys the activity and stops Reticulum, so the stack
 * does not carry into later tests in the same process.
 */
package network.columba.app.start

import android.os.Looper
import network.columba.app.MainActivity
import network.columba.app.rns.host.ReticulumService
import network.reticulum.Reticulum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each resume starts the backend service again and tells it the app is in front; a pause tells it the app left. */
@RunWith(RobolectricTestRunner::class)
class ServiceKeptRunningTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    @After fun finish() {
        controller.stop().destroy()
        Reticulum.stop()
    }

    @Test fun resumeStartsTheServiceAndPauseTellsItTheAppLeft() {
        val activity = controller.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val app = shadowOf(activity.application)
        // generateSequence keeps taking from the queue until nextStartedService returns null, so
        // every start request made during setup is checked, not only the first.
        val started = generateSequence { app.nextStartedService }.toList()
        assertTrue(started.any { it.component?.className == ReticulumService::class.java.name && it.action == ReticulumService.ACTION_START })
        assertTrue(ReticulumService.appInForeground)

        controller.pause()
        assertFalse(ReticulumService.appInForeground)

        controller.resume()
        // The earlier drain emptied the queue, so its head now can only be a start sent by this
        // resume.
        assertEquals(ReticulumService.ACTION_START, app.nextStartedService.action)
        assertTrue(ReticulumService.appInForeground)
        controller.pause()
    }
}
