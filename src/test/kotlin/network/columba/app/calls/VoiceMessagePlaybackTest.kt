package network.columba.app.calls

import android.os.Looper
import androidx.compose.runtime.MonotonicFrameClock
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.PlaybackController
import unnamed.SliderPositionUpdate

/** J3: a voice message plays and pauses from its button, and its slider follows where playback is. */
@RunWith(RobolectricTestRunner::class)
class VoiceMessagePlaybackTest {
    /** Frames as fast as the animation asks for them, in place of the screen's. */
    private val frames = object : MonotonicFrameClock {
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = onFrame(System.nanoTime())
    }

    @Test fun theButtonPlaysAndPausesAndTheSliderFollowsThePosition() = runBlocking(frames) {
        val path = "/voice/message.ogg"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(4_000, 0))
        val controller = PlaybackController(path)

        SliderPositionUpdate(2, controller)()
        assertTrue(controller.isPlaying)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000))
        SliderPositionUpdate(1, controller)()
        assertEquals(0.25f, controller.progressState.animator.value, 0.01f)

        SliderPositionUpdate(2, controller)()
        assertFalse(controller.isPlaying)
        // Paused, the slider empties.
        SliderPositionUpdate(0, controller)()
        assertEquals(0f, controller.progressState.animator.value, 0f)
    }
}
