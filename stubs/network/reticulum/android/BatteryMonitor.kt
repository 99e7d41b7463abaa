// Stand-in for the mesh stack's battery monitor (network.reticulum.android.BatteryMonitor):
// follows the battery level, charging and power-save state through the system broadcasts and
// tells its listener.
package network.reticulum.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager

class BatteryMonitor(private val context: Context) {
    fun interface Listener {
        fun onBatteryChanged(levelPercent: Int, isCharging: Boolean, isPowerSaveMode: Boolean)
    }

    private var listener: Listener? = null
    private var receiver: BroadcastReceiver? = null

    @Volatile
    var levelPercent: Int = -1
        private set

    @Volatile
    var isCharging: Boolean = false
        private set

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun isPowerSaveMode(): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isPowerSaveMode

    fun start() {
        if (receiver != null) return
        val battery = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = update(intent)
        }
        receiver = battery
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED).apply { addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED) }
        // The battery broadcast is sticky: registering returns the current state.
        context.registerReceiver(battery, filter)?.let { update(it) }
    }

    fun stop() {
        receiver?.let { runCatching { context.unregisterReceiver(it) } }
        receiver = null
    }

    private fun update(intent: Intent) {
        if (intent.action == Intent.ACTION_BATTERY_CHANGED) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            levelPercent = if (level >= 0 && scale > 0) level * 100 / scale else -1
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
        }
        listener?.onBatteryChanged(levelPercent, isCharging, isPowerSaveMode())
    }
}
