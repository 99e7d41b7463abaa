package network.columba.app.service

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import unnamed.CoreApi
import unnamed.DeliveryMethod
import unnamed.IdentityRepository
import unnamed.LocationTag
import unnamed.LxmfApi
import unnamed.SettingsProvider
import unnamed.SettingsRepository
import unnamed.TelemetryApi
import unnamed.TelemetryParser
import unnamed.TelemetryPayload
import unnamed.hexToBytes

/**
 * The telemetry collector settings: whether this device collects telemetry, the collector it
 * reports to, how often it sends and requests, and which peers may request it. They are kept in
 * the app's settings store.
 */
class TelemetryCollectorManager(
    val context: Context,
    val settingsRepository: SettingsRepository,
    val rnsCore: CoreApi,
    val rnsLxmf: LxmfApi,
    val rnsTelemetry: TelemetryApi,
    val identityRepository: IdentityRepository,
    val scope: CoroutineScope,
) {
    private val store = SettingsProvider.dataStore(context)

    val isEnabledFlow: Flow<Boolean> = store.data.map { it[ENABLED] ?: false }.distinctUntilChanged()

    /** The collector's destination hash, or null while none is set. */
    val collectorAddressFlow: Flow<String?> = store.data.map { it[COLLECTOR_ADDRESS] }.distinctUntilChanged()

    val sendIntervalFlow: Flow<Int> = store.data.map { it[SEND_INTERVAL] ?: DEFAULT_INTERVAL_SECONDS }.distinctUntilChanged()

    /** The map's names for the same settings. */
    val isEnabled: Flow<Boolean> get() = isEnabledFlow
    val collectorAddress: Flow<String?> get() = collectorAddressFlow

    /** Requesting the collector's telemetry is on once a request interval is set. */
    val isRequestEnabled: Flow<Boolean> = store.data.map { (it[REQUEST_INTERVAL] ?: 0) > 0 }.distinctUntilChanged()

    private val sending = MutableStateFlow(false)
    private val requesting = MutableStateFlow(false)

    /** True while a send to the collector runs. */
    val isSending: StateFlow<Boolean> = sending

    /** True while a request to the collector runs. */
    val isRequesting: StateFlow<Boolean> = requesting

    /** The time (seconds) of the last request; the next one asks only for what arrived since. */
    private var lastRequestSeconds: Long? = null

    init {
        // While enabled, send and request at the chosen intervals.
        scope.launch {
            combine(isEnabledFlow, sendIntervalFlow) { enabled, interval -> if (enabled) interval else 0 }.collectLatest { interval ->
                while (interval > 0) {
                    delay(interval * 1000L)
                    sendTelemetryNow()
                }
            }
        }
        scope.launch {
            combine(isEnabledFlow, store.data.map { it[REQUEST_INTERVAL] ?: 0 }) { enabled, interval -> if (enabled) interval else 0 }
                .collectLatest { interval ->
                    while (interval > 0) {
                        delay(interval * 1000L)
                        requestTelemetryNow()
                    }
                }
        }
    }

    suspend fun setEnabled(enabled: Boolean) {
        store.edit { it[ENABLED] = enabled }
        // The backend process answers requesters and keeps received telemetry only while enabled.
        settingsRepository.getPreferences().edit().putBoolean(ENABLED.name, enabled).apply()
    }

    /** Sends this device's location, packed as TelemetryParser reads it, to the collector. */
    suspend fun sendTelemetryNow(): TelemetrySendResult {
        val address = collectorAddressFlow.first() ?: return TelemetrySendResult.NoCollectorConfigured
        val location = lastKnownLocation(context) ?: return TelemetrySendResult.NoLocationAvailable
        sending.value = true
        return try {
            val packed = TelemetryParser.pack(locationJson(location, System.currentTimeMillis()))
            rnsTelemetry.submitTelemetry(address, TelemetryPayload(packed)).getOrThrow()
            TelemetrySendResult.Success
        } catch (e: Exception) {
            TelemetrySendResult.Error(e.message ?: e.toString())
        } finally {
            sending.value = false
        }
    }

    /** Asks the collector for what it collected since the last request (field 9 commands). */
    suspend fun requestTelemetryNow(): TelemetrySendResult {
        val address = collectorAddressFlow.first() ?: return TelemetrySendResult.NoCollectorConfigured
        requesting.value = true
        return try {
            val commands = ArrayList<Any>()
            commands.add(mapOf("cmd" to "get_telemetry"))
            lastRequestSeconds?.let { commands.add(mapOf("cmd" to "set_timebase", "timebase" to it)) }
            val now = System.currentTimeMillis() / 1000L
            val identity = rnsLxmf.getLxmfIdentity().getOrThrow()
            rnsLxmf.sendMessage(
                address.hexToBytes(), "", identity, DeliveryMethod.DIRECT, false,
                null, null, null, "", "", LocationTag(null, null, null), mapOf(TelemetryParser.FIELD_COMMANDS to commands),
            ).getOrThrow()
            lastRequestSeconds = now
            TelemetrySendResult.Success
        } catch (e: Exception) {
            TelemetrySendResult.Error(e.message ?: e.toString())
        } finally {
            requesting.value = false
        }
    }

    /** A null address removes the collector. */
    suspend fun setCollectorAddress(address: String?) {
        store.edit { if (address == null) it.remove(COLLECTOR_ADDRESS) else it[COLLECTOR_ADDRESS] = address }
    }

    suspend fun setSendIntervalSeconds(seconds: Int) {
        store.edit { it[SEND_INTERVAL] = seconds }
    }

    suspend fun setRequestIntervalSeconds(seconds: Int) {
        store.edit { it[REQUEST_INTERVAL] = seconds }
    }

    /** The identity hashes allowed to request this device's collected telemetry. */
    suspend fun setAllowedRequesters(ids: Set<String>) {
        store.edit { it[ALLOWED_REQUESTERS] = ids }
        // Mirrored for the backend process, which answers the requests (TelemetryParser).
        settingsRepository.getPreferences().edit().putStringSet(TelemetryParser.ALLOWED_REQUESTERS, ids).apply()
    }

    private companion object {
        val ENABLED = booleanPreferencesKey("telemetry_collector_enabled")
        val COLLECTOR_ADDRESS = stringPreferencesKey("telemetry_collector_address")
        val SEND_INTERVAL = intPreferencesKey("telemetry_send_interval_seconds")
        val REQUEST_INTERVAL = intPreferencesKey("telemetry_request_interval_seconds")
        val ALLOWED_REQUESTERS = stringSetPreferencesKey(TelemetryParser.ALLOWED_REQUESTERS)
        const val DEFAULT_INTERVAL_SECONDS = 900
    }
}
