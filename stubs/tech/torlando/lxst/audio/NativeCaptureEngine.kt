// Stand-in for the voice-call library's microphone capture (tech.torlando.lxst.audio.NativeCaptureEngine):
// with no sound hardware here, a running capture hands out silent 20 ms frames, and none while
// muted.
package tech.torlando.lxst.audio

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class NativeCaptureEngine private constructor() {
    companion object a {
        /** 20 ms of 8 kHz 16-bit mono. */
        const val FRAME_BYTES = 320

        private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "NativeCapture").apply { isDaemon = true } }
        private var capture: ScheduledFuture<*>? = null

        @Volatile
        var muted: Boolean = false
            private set

        /** Sets transmit mute. */
        fun i(mute: Boolean) {
            muted = mute
        }

        fun start(onFrame: (ByteArray) -> Unit) = synchronized(this) {
            capture?.cancel(false)
            capture = timer.scheduleAtFixedRate({ if (!muted) onFrame(ByteArray(FRAME_BYTES)) }, 0, 20, TimeUnit.MILLISECONDS)
        }

        fun stop() = synchronized(this) {
            capture?.cancel(false)
            capture = null
        }

        val isRunning: Boolean get() = capture != null
    }
}
