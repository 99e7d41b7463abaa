package unnamed

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.os.Bundle
import android.os.ParcelUuid
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import network.columba.app.rns.host.usb.KotlinUSBBridge
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.server.ServerRnsTransportAdmin
import network.columba.app.service.InterfaceConfigManager

/**
 * MultiTaskCoroutine's cases that copy library internals: compose-animation's timed animation of
 * an Animatable (8) and compose-foundation's animated scroll to a lazy list item, which jumps
 * close first when the item is more than 100 items away (4). They can't compile against the real
 * libraries and no app caller builds them, so they are kept here verbatim, out of the build.
 */
internal object MultiTaskCoroutineLibraryCases {
    suspend fun invoke(target: Any?, payload: Any?, intArg: Int, kind: Int, scope: Any?): Any? = when (kind) {
        8 -> {
            val self = target as AnimatableValue
            val duration = intArg
            self.animate(duration, (payload as AnimationConfig).spec)
            Unit
        }
        4 -> {
            val host = payload as RetryHost
            pollRetry(RetryAction(scope as RetryScope, host, 0), intArg, 100, host.state.value.backoff)
            Unit
        }
        else -> Unit
    }
}
