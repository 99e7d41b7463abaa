package network.columba.app.service

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import unnamed.IdentityRepository
import unnamed.LxmfApi
import unnamed.ReceivedLocationDao
import unnamed.SettingsRepository
import unnamed.TelemetryApi

/**
 * Shares this device's location with chosen peers and keeps the locations they send. The graph
 * builds it; the members come with the location-sharing job (I2).
 */
class LocationSharingManager(
    val context: Context,
    val rnsLxmf: LxmfApi,
    val rnsTelemetry: TelemetryApi,
    val receivedLocationDao: ReceivedLocationDao,
    val settingsRepository: SettingsRepository,
    val identityRepository: IdentityRepository,
    val scope: CoroutineScope,
)
