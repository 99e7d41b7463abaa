package network.columba.app.service

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.util.Log
import androidx.room.coroutines.createFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.DeliveryMethod
import unnamed.IdentityRepository
import unnamed.LocationData
import unnamed.LocationTag
import unnamed.LxmfApi
import unnamed.ReceivedLocation
import unnamed.ReceivedLocationDao
import unnamed.SettingsPreferenceWriter
import unnamed.SettingsProvider
import unnamed.SettingsRepository
import unnamed.StringSettingAction
import unnamed.TelemetryApi
import unnamed.TelemetryParser
import unnamed.hexToBytes

/** One peer this device shares its location with, until [endsAt] (ms; null: until stopped). */
data class SharingSession(val destinationHash: String, val displayName: String, val startedAt: Long, val endsAt: Long?)

/** The location settings the settings screen shows. */
data class LocationSharingSettings(val defaultDuration: String?, val precisionRadiusMeters: Int)

/**
 * Shares this device's location with chosen peers and keeps the locations they send. A shared
 * location goes as packed telemetry (field 2, TelemetryParser's format) with its expiry and
 * precision radius in field 253; the end of a share is a cease marker there.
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
    private val store = SettingsProvider.dataStore(context)
    private val parser = TelemetryParser.Companion

    private val sessions = MutableStateFlow<List<SharingSession>>(emptyList())
    private val _isSharing = MutableStateFlow(false)
    private val _sharingEvents = MutableSharedFlow<Boolean>(extraBufferCapacity = 8)

    /** The peers this device shares its location with. */
    val activeSessions: StateFlow<List<SharingSession>> get() = sessions

    /** Whether this device shares its location now; the location goes out periodically while it does. */
    val isSharing: StateFlow<Boolean> get() = _isSharing

    /** The same sharing state under the name the settings screen reads. */
    val isSharingFlow: StateFlow<Boolean> get() = _isSharing

    /** Each start (true) and stop (false) of sharing, as it happens. */
    val sharingEvents: SharedFlow<Boolean> get() = _sharingEvents

    /** A line for the map saying whether and with how many peers the location is shared. */
    val statusFlow: Flow<String> = combine(_isSharing, sessions) { sharing, peers ->
        if (sharing) "Sharing location with ${peers.size} peers" else "Not sharing location"
    }

    val settingsFlow: Flow<LocationSharingSettings> = store.data.map {
        LocationSharingSettings(it[StringSettingAction.defaultSharingDuration], it[SettingsPreferenceWriter.locationPrecisionRadiusMeters] ?: 0)
    }.distinctUntilChanged()

    init {
        scope.launch { receiveLocations() }
        scope.launch {
            while (true) {
                delay(UPDATE_INTERVAL_MS)
                if (_isSharing.value) sendToSessions(cease = false)
            }
        }
    }

    /** The newest location each peer sent, again whenever one is stored. */
    fun updates(): Flow<List<ReceivedLocation>> =
        createFlow(receivedLocationDao.database, false, arrayOf("received_locations")) { ReceivedLocationDao.readLatestLocations(it) }

    /** Starts or stops sharing; stopping ends every session, telling each peer. */
    suspend fun setActive(active: Boolean) {
        if (!active) {
            sendToSessions(cease = true)
            sessions.value = emptyList()
        }
        _isSharing.value = active
        _sharingEvents.emit(active)
    }

    fun startSharing(peers: List<String>, names: Map<String, String>, duration: LocationData) {
        val now = System.currentTimeMillis()
        val added = peers.map { SharingSession(it, names[it] ?: it, now, duration.millis?.let { ms -> now + ms }) }
        sessions.update { current -> current.filter { s -> peers.none { it == s.destinationHash } } + added }
        _isSharing.value = true
        _sharingEvents.tryEmit(true)
        sendImmediateUpdate()
    }

    /** Sends the current location to every peer shared with now, e.g. after the precision changed. */
    fun sendImmediateUpdate() {
        scope.launch { sendToSessions(cease = false) }
    }

    private suspend fun sendToSessions(cease: Boolean) {
        val now = System.currentTimeMillis()
        val ended = sessions.value.filter { it.endsAt != null && it.endsAt <= now }
        sessions.update { current -> current - ended.toSet() }
        val location = lastKnownLocation(context)
        val targets = if (cease || location != null) sessions.value + ended else ended
        if (targets.isEmpty()) return
        val approxRadius = settingsFlow.first().precisionRadiusMeters
        try {
            val identity = rnsLxmf.getLxmfIdentity().getOrThrow()
            for (session in targets) {
                val isCease = cease || session in ended
                val meta = JSONObject().put("ts", now)
                val fields = HashMap<Int, Any>()
                if (isCease) {
                    meta.put("cease", true)
                } else {
                    val json = locationJson(location!!, now)
                    if (approxRadius > 0) {
                        // The position is rounded to the precision radius: about 111 km per degree.
                        val step = approxRadius / 111_320.0
                        json.put("lat", Math.round(location.latitude / step) * step).put("lng", Math.round(location.longitude / step) * step)
                    }
                    fields[TelemetryParser.FIELD_TELEMETRY] = parser.pack(json)
                    session.endsAt?.let { meta.put("expires", it) }
                    if (approxRadius > 0) meta.put("approxRadius", approxRadius)
                }
                fields[FIELD_LOCATION_META] = meta.toString()
                rnsLxmf.sendMessage(
                    session.destinationHash.hexToBytes(), "", identity, DeliveryMethod.OPPORTUNISTIC, false,
                    null, null, null, "", "", LocationTag(null, null, null), fields,
                ).onFailure { Log.w("LocationSharingManager", "Location send failed", it) }
            }
        } catch (e: Exception) {
            Log.w("LocationSharingManager", "Location send failed", e)
        }
    }

    /**
     * Keeps the locations peers send, as the backend reads them from messages (a share, an entry
     * of a collector's stream); a cease marker ends the peer's share and its marker goes from the map.
     */
    private suspend fun receiveLocations() {
        rnsTelemetry.locationTelemetry.collect { location ->
            val sender = location.sourceHash.lowercase()
            if (location.cease) {
                receivedLocationDao.deleteLocationsFrom(sender)
                return@collect
            }
            receivedLocationDao.insertLocation(
                ReceivedLocation(
                    0L, sender, location.latitude, location.longitude, location.accuracy,
                    location.timestamp, location.expiresAt, System.currentTimeMillis(),
                ),
            )
        }
    }

    companion object {
        const val FIELD_LOCATION_META = 253
        private const val UPDATE_INTERVAL_MS = 60_000L
    }
}

/** The device's last known location from any provider, or null (none yet, or no permission). */
internal fun lastKnownLocation(context: Context): Location? {
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
    return try {
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    } catch (_: SecurityException) {
        null
    }
}

/** The location as the telemetry format's JSON ("ts" in ms). */
internal fun locationJson(location: Location, now: Long): JSONObject = JSONObject()
    .put("ts", if (location.time > 0L) location.time else now)
    .put("lat", location.latitude)
    .put("lng", location.longitude)
    .put("acc", location.accuracy.toDouble())
    .put("alt", location.altitude)
    .put("speed", location.speed.toDouble())
    .put("bearing", location.bearing.toDouble())
