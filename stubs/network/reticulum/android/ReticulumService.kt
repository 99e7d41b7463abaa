// Stand-in for the mesh stack's Android service (network.reticulum.android.ReticulumService):
// a started service that keeps the device awake enough for the stack while it runs.
package network.reticulum.android

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.PowerManager

open class ReticulumService : Service() {
    /** Made on first use. */
    val wakeLock: PowerManager.WakeLock by lazy { e(this) }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!wakeLock.isHeld) wakeLock.acquire()
        return START_STICKY
    }

    override fun onDestroy() {
        if (wakeLock.isHeld) wakeLock.release()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        @JvmStatic
        fun e(service: ReticulumService): PowerManager.WakeLock =
            (service.getSystemService(Context.POWER_SERVICE) as PowerManager)
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "reticulum:transport")
    }
}
