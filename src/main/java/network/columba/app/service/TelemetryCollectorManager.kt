package network.columba.app.service

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import unnamed.CoreApi
import unnamed.IdentityRepository
import unnamed.LxmfApi
import unnamed.SettingsRepository
import unnamed.TelemetryApi

/**
 * Sends this device's telemetry to a collector and requests the peers' telemetry from it, at the
 * intervals in the settings. The graph builds it; the members come with the telemetry job (I3).
 */
class TelemetryCollectorManager(
    val context: Context,
    val settingsRepository: SettingsRepository,
    val rnsCore: CoreApi,
    val rnsLxmf: LxmfApi,
    val rnsTelemetry: TelemetryApi,
    val identityRepository: IdentityRepository,
    val scope: CoroutineScope,
)
