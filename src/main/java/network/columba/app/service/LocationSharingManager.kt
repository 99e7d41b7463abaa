package network.columba.app.service

import android.content.Context
import android.location.LocationManager
import android.util.Log
import androidx.room.coroutines.createFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import org.msgpack.core.MessagePack
import unnamed.IdentityRepository
import unnamed.LxmfApi
import unnamed.ReceivedLocation
import unnamed.ReceivedLocationDao
import unnamed.SettingsDataStore
import unnamed.SettingsPreferenceWriter
import unnamed.SettingsRepository
import unnamed.TelemetryApi
import unnamed.TelemetryPayload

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
    private val _isSharing = MutableStateFlow(false)
    private val _activeSessions = MutableStateFlow<List<String>>(emptyList())
    private val _sharingEvents = MutableSharedFlow<Boolean>(extraBufferCapacity = 8)

    /** Whether this device shares its location now. */
    val isSharing: StateFlow<Boolean> get() = _isSharing

    /** The destination hashes this device shares its location with. */
    val activeSessions: StateFlow<List<String>> get() = _activeSessions

    /** Each start (true) and stop (false) of sharing, as it happens. */
    val sharingEvents: SharedFlow<Boolean> get() = _sharingEvents

    /** A line for the map saying whether and with how many peers the location is shared. */
    val statusFlow: Flow<String> = combine(_isSharing, _activeSessions) { sharing, peers ->
        if (sharing) "Sharing location with ${peers.size} peers" else "Not sharing location"
    }

    /** The newest location each peer sent, again whenever one is stored. */
    fun updates(): Flow<List<ReceivedLocation>> =
        createFlow(receivedLocationDao.database, false, arrayOf("received_locations")) { ReceivedLocationDao.readLatestLocations(it) }

    /** Starts or stops sharing; stopping ends every session. */
    suspend fun setActive(active: Boolean) {
        if (!active) _activeSessions.value = emptyList()
        _isSharing.value = active
        _sharingEvents.emit(active)
    }

    /** The same sharing state under the name the settings screen reads. */
    val isSharingFlow: StateFlow<Boolean> get() = _isSharing

    /** The location setting the settings screen shows: the precision radius in metres (0: exact). */
    val settingsFlow: Flow<Int> =
        SettingsDataStore.of(context).data.map { it[SettingsPreferenceWriter.locationPrecisionRadiusMeters] ?: 0 }

    /**
     * Sends this device's last known location to every peer it shares with now, as telemetry, its
     * coordinates rounded to the precision radius; nothing while not sharing or with no fix.
     */
    suspend fun sendImmediateUpdate() {
        if (!_isSharing.value) return
        val location = try {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        } ?: return
        // About 111 km per degree of latitude: the radius in metres as a grid step in degrees.
        val step = settingsFlow.first() / 111_320.0
        fun coarse(degrees: Double) = if (step > 0) Math.round(degrees / step) * step else degrees
        val packer = MessagePack.newDefaultBufferPacker()
        packer.packMapHeader(3)
        packer.packString("lat").packDouble(coarse(location.latitude))
        packer.packString("lng").packDouble(coarse(location.longitude))
        packer.packString("ts").packLong(location.time)
        val payload = TelemetryPayload(packer.toByteArray())
        for (peer in _activeSessions.value) {
            rnsTelemetry.submitTelemetry(peer, payload).onFailure { Log.w("LocationSharing", "Location update to $peer failed", it) }
        }
    }
}
