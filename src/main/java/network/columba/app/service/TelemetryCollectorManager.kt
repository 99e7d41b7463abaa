package network.columba.app.service

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.util.Log
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.msgpack.core.MessagePack
import unnamed.CoreApi
import unnamed.DeliveryMethod
import unnamed.LocationTag
import unnamed.IdentityRepository
import unnamed.LxmfApi
import unnamed.SettingsProvider
import unnamed.SettingsRepository
import unnamed.TelemetryApi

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

    suspend fun setEnabled(enabled: Boolean) {
        store.edit { it[ENABLED] = enabled }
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
    }

    private companion object {
        val ENABLED = booleanPreferencesKey("telemetry_collector_enabled")
        val COLLECTOR_ADDRESS = stringPreferencesKey("telemetry_collector_address")
        val SEND_INTERVAL = intPreferencesKey("telemetry_send_interval_seconds")
        val REQUEST_INTERVAL = intPreferencesKey("telemetry_request_interval_seconds")
        val ALLOWED_REQUESTERS = stringSetPreferencesKey("telemetry_allowed_requesters")
        const val DEFAULT_INTERVAL_SECONDS = 900
    }

    private val requestEnabledKey = booleanPreferencesKey("telemetry_request_enabled")

    /** Whether the map asks the collector for the group's telemetry. */
    val isRequestEnabled: Flow<Boolean> = store.data.map { it[requestEnabledKey] ?: false }.distinctUntilChanged()

    /** True while [sendTelemetryNow] runs. */
    val isSending = MutableStateFlow(false)

    /** True while [requestTelemetryNow] runs. */
    val isRequesting = MutableStateFlow(false)

    /**
     * Asks the collector for what it gathered: a message whose commands field (9) holds the
     * telemetry request (1) with no timebase, the form the receiving side answers.
     */
    suspend fun requestTelemetryNow() {
        val address = collectorAddressFlow.first() ?: return
        isRequesting.value = true
        try {
            sendToCollector(address, mapOf(9 to listOf(mapOf(1 to listOf(null)))))
        } finally {
            isRequesting.value = false
        }
    }

    /** Sends this device's last known location to the collector in the telemetry field (2). */
    suspend fun sendTelemetryNow() {
        val address = collectorAddressFlow.first() ?: return
        isSending.value = true
        try {
            val location = lastKnownLocation() ?: return
            val packer = MessagePack.newDefaultBufferPacker()
            packer.packMapHeader(4)
            packer.packString("lat").packDouble(location.latitude)
            packer.packString("lng").packDouble(location.longitude)
            packer.packString("acc").packFloat(location.accuracy)
            packer.packString("ts").packLong(location.time)
            sendToCollector(address, mapOf(2 to packer.toByteArray()))
        } finally {
            isSending.value = false
        }
    }

    private suspend fun sendToCollector(address: String, fields: Map<Int, Any>) {
        val identity = rnsLxmf.getLxmfIdentity().getOrNull() ?: return
        val destination = address.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        rnsLxmf.sendMessage(
            destination, "", identity, DeliveryMethod.DIRECT, true, null, null, null, "", "",
            LocationTag(null, null, null), fields,
        ).onFailure { Log.w("TelemetryCollector", "Sending to the collector failed", it) }
    }

    private fun lastKnownLocation(): Location? = try {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    } catch (e: SecurityException) {
        null
    }
}
