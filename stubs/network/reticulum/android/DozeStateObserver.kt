// Stand-in for the mesh stack's Doze observer (network.reticulum.android.DozeStateObserver):
// follows the device's idle (Doze) mode through the system broadcast.
package network.reticulum.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DozeStateObserver(private val context: Context) {
    private val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    private val _isDeviceIdle = MutableStateFlow(false)
    val isDeviceIdle: StateFlow<Boolean> get() = _isDeviceIdle
    private var receiver: BroadcastReceiver? = null

    fun start() {
        if (receiver != null) return
        _isDeviceIdle.value = powerManager.isDeviceIdleMode
        val idle = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                _isDeviceIdle.value = powerManager.isDeviceIdleMode
            }
        }
        receiver = idle
        context.registerReceiver(idle, IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED))
    }

    fun stop() {
        receiver?.let { runCatching { context.unregisterReceiver(it) } }
        receiver = null
    }
}
