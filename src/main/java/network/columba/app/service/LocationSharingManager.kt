package network.columba.app.service

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import unnamed.IdentityRepository
import unnamed.LxmfApi
import unnamed.ReceivedLocationDao
import unnamed.SettingsDataStore
import unnamed.SettingsPreferenceWriter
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
) {
    /** Whether this device is sharing its location with any peer now. */
    private val sharing = MutableStateFlow(false)
    val isSharingFlow: StateFlow<Boolean> = sharing.asStateFlow()

    /** The location setting the settings screen shows: the precision radius in metres (0: exact). */
    val settingsFlow: Flow<Int> =
        SettingsDataStore.of(context).data.map { it[SettingsPreferenceWriter.locationPrecisionRadiusMeters] ?: 0 }
}
