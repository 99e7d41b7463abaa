// Stand-in for the voice-call library's audio output (tech.torlando.lxst.core.AudioDevice): with
// no sound hardware here, played frames are kept in a short queue and counted, and the speaker
// flag is only held.
package tech.torlando.lxst.core

import android.content.Context
import java.util.concurrent.ArrayBlockingQueue

class AudioDevice(val context: Context) {
    @Volatile
    var speakerOn: Boolean = false

    /** The last frames played, oldest first. */
    val played = ArrayBlockingQueue<ByteArray>(PLAYED_FRAMES_KEPT)

    @Volatile
    var framesPlayed: Long = 0
        private set

    fun play(frame: ByteArray) = synchronized(played) {
        if (!played.offer(frame)) {
            played.poll()
            played.offer(frame)
        }
        framesPlayed++
    }

    companion object {
        private const val PLAYED_FRAMES_KEPT = 50

        @Volatile
        var instance: AudioDevice? = null
    }
}
