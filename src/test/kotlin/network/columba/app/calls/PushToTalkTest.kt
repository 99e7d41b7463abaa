/*
 * Places a SuspendWorker inside a Compose pointer-input block that fills a bare activity, then
 * sends raw touch events to the window's decor view. A recording PttController checks which press
 * and release callbacks arrive. After each touch the main looper is idled, so Compose has handled
 * the event before the list is checked.
 */
package network.columba.app.calls

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.pointerInput
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PttController
import unnamed.SuspendWorker

/** The push-to-talk button (SuspendWorker 1) transmits from the finger's press until it lifts. */
@RunWith(RobolectricTestRunner::class)
class PushToTalkTest {
    @Test fun pressAndReleaseOfTheButtonStartAndStopTransmitting() {
        val events = mutableListOf<String>()
        val controller = object : PttController {
            override fun onPress() { events += "press" }
            override fun onRelease() { events += "release" }
        }
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = screen.get()
        // The worker's run is taken as a suspend function on the pointer scope, so
        // awaitEachGesture calls it once for each gesture.
        val ptt: suspend AwaitPointerEventScope.() -> Unit = SuspendWorker(1, null, controller)::run
        activity.setContent { Box(Modifier.fillMaxSize().pointerInput(controller) { awaitEachGesture { ptt() } }) }
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView

        fun touch(action: Int) {
            val now = SystemClock.uptimeMillis()
            // Each event uses the same time for down time and event time and lands at (10, 10),
            // inside the full-size box.
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, 10f, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_MOVE)
        // The move between press and lift must add nothing; only the down counts as a press.
        assertEquals(listOf("press"), events)
        touch(MotionEvent.ACTION_UP)
        assertEquals(listOf("press", "release"), events)
        // Tears the activity down so its composition does not outlive the test.
        screen.pause().stop().destroy()
    }
}
