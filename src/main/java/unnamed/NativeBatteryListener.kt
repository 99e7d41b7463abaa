package unnamed

import network.reticulum.android.BatteryMonitor

/** Keeps the protocol's power-save flag in step with the battery monitor. */
class NativeBatteryListener(private val protocol: NativeReticulumProtocol) : BatteryMonitor.Listener {
    override fun onBatteryChanged(levelPercent: Int, isCharging: Boolean, isPowerSaveMode: Boolean) {
        protocol.isPowerSave = isPowerSaveMode
    }
}
