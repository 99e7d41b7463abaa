package unnamed

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Scans for peers that advertise the mesh service, in periods of [scanPeriod] with a pause of
 * [interval] between them: [activeInterval] while new peers turn up, [idleInterval] after three
 * scans without one (the loop is MultiTaskCoroutine kind 2, each scan kind 1).
 */
class BleScanner(val scanner: BluetoothLeScanner?) {
    val scanPeriod = 10_000L
    val activeInterval = 5_000L
    val idleInterval = 30_000L
    var interval = activeInterval
    var idleScanCount = 0

    // New devices seen in the current scan; the next scan runs at low latency when it is over 3
    var mode = 0

    val scanning = MutableStateFlow(false)

    // Every peer seen, by address, with its last scan result
    val devices = ConcurrentHashMap<String, ScanResult>()

    // Each result goes here, with the peer's signal strength
    var onDeviceFound: ((BluetoothDevice, Int) -> Unit)? = null

    private var loop: Job? = null

    val callback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            if (devices.put(result.device.address, result) == null) {
                mode++
            }
            onDeviceFound?.invoke(result.device, result.rssi)
        }

        override fun onScanFailed(errorCode: Int) {
            Log.e("BLE:K:Scan", "Scan failed: $errorCode")
            scanning.value = false
        }
    }

    /**
     * Starts the scan loop; minRssi is logged with each scan.
     */
    fun start(scope: CoroutineScope, minRssi: Int) {
        if (loop?.isActive == true) return
        loop = scope.launch { MultiTaskCoroutine(null, this@BleScanner, minRssi, 2).invoke(this) }
    }

    fun stop() {
        loop?.cancel()
        loop = null
    }
}
