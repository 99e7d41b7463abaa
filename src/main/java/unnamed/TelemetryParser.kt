package unnamed

import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap
import java.util.function.Supplier
import kotlinx.coroutines.flow.MutableSharedFlow
import network.reticulum.lxmf.DeliveryMethod
import network.reticulum.lxmf.LXMessage
import org.json.JSONObject
import org.msgpack.core.MessagePack

/** One peer's telemetry as the collector keeps it, to hand on to allowed requesters. */
class StoredTelemetry(
    /** When it arrived, in seconds, compared with a request's timebase. */
    val receivedAt: Long,
    /** The telemetry's own time, in seconds. */
    val timestamp: Long,
    val packed: ByteArray,
    /** [icon name, foreground colour bytes, background colour bytes], or null. */
    val appearance: List<Any>?,
)

/**
 * Telemetry in received messages: unpacks field 2 (and the entries of a stream in field 3), reads
 * the JSON location fields (7, 253) and the icon appearance (4), turns a location into an event
 * for the map, and, while this device is a collector, keeps what peers send and answers allowed
 * requesters with a stream. [pack] writes the same format the senders use.
 */
class TelemetryParser(
    val scopeProvider: () -> Any?,
    /** Whether this device collects telemetry (the collector setting as the backend reads it). */
    val collectorEnabled: Supplier<Boolean>,
    val transportProvider: () -> Any?,
    /** Sends the replies, through the protocol it runs on. */
    val host: ProcessPayloadLambda,
    settingsRepository: CrossProcessPreferences,
    val locationProvider: () -> Any?,
    val notificationHelperProvider: () -> Any?,
) {
    /** Peers' locations, for the map. */
    val telemetryUpdates = MutableSharedFlow<LocationTelemetry>(extraBufferCapacity = 64)

    /** The latest telemetry of each peer (hex source hash) while collecting. */
    val collectedTelemetry: MutableMap<String, StoredTelemetry> = ConcurrentHashMap()

    val requesterSettings = RequesterSettings(settingsRepository.preferences())

    /** The allowed requesters, as the settings screen mirrors them for this process. */
    class RequesterSettings(settings: SharedPreferences) {
        val allowedRequesters = AllowedRequesters(settings)
    }

    class AllowedRequesters(private val settings: SharedPreferences) {
        /** Read afresh each time, since the other process may have changed them. */
        val current: Set<String> get() = settings.getStringSet(ALLOWED_REQUESTERS, emptySet()) ?: emptySet()
    }

    /** Packed telemetry (bytes, or an already unpacked map) as JSON; null when it holds no location. */
    fun unpackTelemetry(packed: Any): JSONObject? {
        val json = try {
            when (packed) {
                is ByteArray -> unpack(packed)
                is Map<*, *> -> JSONObject(packed)
                else -> null
            }
        } catch (_: Exception) {
            null
        } ?: return null
        return if (json.has("lat") && json.has("lng")) json else null
    }

    fun storeTelemetry(sourceHash: String, packed: ByteArray, timestamp: Long, appearance: List<Any>?) {
        collectedTelemetry[sourceHash] = StoredTelemetry(System.currentTimeMillis() / 1000L, timestamp, packed, appearance)
    }

    /** A field that holds JSON as text or bytes, or a map. */
    fun parseJsonField(value: Any?): JSONObject? = try {
        when (value) {
            is String -> JSONObject(value)
            is ByteArray -> JSONObject(String(value, Charsets.UTF_8))
            is Map<*, *> -> JSONObject(value)
            else -> null
        }
    } catch (_: Exception) {
        null
    }

    /** An icon appearance is [icon name, foreground colour bytes, background colour bytes]. */
    fun parseIconAppearance(value: Any?): List<Any>? {
        val list = value as? List<*> ?: return null
        val name = list.getOrNull(0) as? String ?: return null
        val foreground = list.getOrNull(1) as? ByteArray ?: return null
        val background = list.getOrNull(2) as? ByteArray ?: return null
        return listOf(name, foreground, background)
    }

    fun extractIconAppearance(fields: Map<Int, Any?>): LocationTag? {
        val appearance = parseIconAppearance(fields[FIELD_ICON_APPEARANCE]) ?: return null
        return LocationTag(appearance[0] as String, (appearance[1] as ByteArray).toHex(), (appearance[2] as ByteArray).toHex())
    }

    fun buildLocationEvent(json: JSONObject, appearance: LocationTag?): LocationTelemetry? = locationEvent(json, appearance)

    /** Answers a request with the collected entries as a telemetry stream (field 3). */
    suspend fun sendTelemetryStream(request: LXMessage, entries: List<List<Any?>>) {
        host(request.sourceHash, "telemetry stream", DeliveryMethod.DIRECT, mapOf(FIELD_TELEMETRY_STREAM to entries))
    }

    companion object {
        const val FIELD_TELEMETRY = 2
        const val FIELD_TELEMETRY_STREAM = 3
        const val FIELD_ICON_APPEARANCE = 4
        const val FIELD_COMMANDS = 9

        /**
         * The map's event for a location JSON; a cease marker has no position. Without [appearance]
         * the one a stream entry put into the JSON is used.
         */
        fun locationEvent(json: JSONObject, appearance: LocationTag?): LocationTelemetry? {
            val cease = json.optBoolean("cease", false)
            if (!cease && !(json.has("lat") && json.has("lng"))) return null
            val icon = appearance ?: json.optJSONObject("appearance")?.let {
                LocationTag(it.optString("icon_name"), it.optString("foreground_color"), it.optString("background_color"))
            }
            return LocationTelemetry(
                json.optString("source_hash"),
                json.optDouble("lat", 0.0),
                json.optDouble("lng", 0.0),
                json.optDouble("acc", 0.0).toFloat(),
                json.optLong("ts", System.currentTimeMillis()),
                json.optDouble("alt", 0.0),
                json.optDouble("speed", 0.0),
                json.optDouble("bearing", 0.0),
                if (json.has("expires") && !json.isNull("expires")) json.getLong("expires") else null,
                cease,
                json.optInt("battery", -1),
                json.optString("name").ifEmpty { null },
                icon,
            )
        }

        /** The key under which the settings screen mirrors the allowed requesters. */
        const val ALLOWED_REQUESTERS = "telemetry_allowed_requesters"

        /**
         * Packs telemetry as a message carries it in field 2: a map from the JSON's names ("ts" in
         * ms, "lat", "lng", "acc", "alt", "speed", "bearing", "battery") to their values.
         */
        fun pack(json: JSONObject): ByteArray {
            val packer = MessagePack.newDefaultBufferPacker()
            val names = json.keys().asSequence().toList()
            packer.packMapHeader(names.size)
            for (name in names) {
                packer.packString(name)
                when (val value = json.get(name)) {
                    is Int, is Long -> packer.packLong((value as Number).toLong())
                    is Number -> packer.packDouble(value.toDouble())
                    is Boolean -> packer.packBoolean(value)
                    else -> packer.packString(value.toString())
                }
            }
            return packer.toByteArray()
        }

        fun unpack(packed: ByteArray): JSONObject? {
            val value = MessagePack.newDefaultUnpacker(packed).unpackValue()
            if (!value.isMapValue) return null
            val json = JSONObject()
            for ((key, item) in value.asMapValue().map()) {
                if (!key.isStringValue) continue
                json.put(
                    key.asStringValue().asString(),
                    when {
                        item.isIntegerValue -> item.asIntegerValue().toLong()
                        item.isFloatValue -> item.asFloatValue().toDouble()
                        item.isBooleanValue -> item.asBooleanValue().boolean
                        else -> item.toString()
                    },
                )
            }
            return json
        }
    }
}
