package unnamed

import android.media.MediaPlayer
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The player of one voice message: plays and pauses the recording at [path], and holds the
 * progress its slider shows, from 0 to 1.
 */
class PlaybackController(val path: String) {
    /** The slider's progress, animated between positions. */
    class ProgressState(val animator: Animatable<Float, AnimationVector1D>)

    /** Where playback is. */
    inner class Position {
        /** Seconds played. */
        fun current(): Double = player.currentPosition / 1000.0
    }

    private val player = MediaPlayer().apply {
        setDataSource(path)
        prepare()
        setOnCompletionListener { this@PlaybackController.isPlaying = false }
    }

    // Observed by the player row, which animates when it changes.
    var isPlaying by mutableStateOf(false)
        private set

    val progressState = ProgressState(Animatable(0f))

    val position = Position()

    /** Length of the recording in seconds. */
    fun duration(): Double = player.duration / 1000.0

    fun resume() {
        player.start()
        isPlaying = true
    }

    /** Frees the player; the controller is not used after this. */
    fun release() {
        player.release()
    }

    companion object {
        @JvmStatic
        fun pause(controller: PlaybackController) {
            controller.player.pause()
            controller.isPlaying = false
        }
    }
}
