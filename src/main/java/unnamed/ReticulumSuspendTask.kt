/*
 * Helpers that move data between the messaging core, view models, preference storage and IPC
 * callers. Incoming LXMF messages are turned into JSON field data, reaction updates, location
 * telemetry events, telemetry stream replies and chat messages, each emitted on the protocol's
 * flows. Other functions write typed settings entries and enum or optional values into a mutable
 * preferences store, run geocoder searches and pick file names for imported map files. There are
 * also RNode wizard USB and Bluetooth helpers, a bridge that blocks a thread on a coroutine, and
 * relays of admin query results to IPC callbacks.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.location.Geocoder
import android.net.Uri
import android.os.RemoteException
import android.provider.OpenableColumns
import android.util.Log
import androidx.datastore.preferences.core.MutablePreferences as PreferencesStore
import androidx.lifecycle.viewModelScope
import java.io.File
import java.util.Locale
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import network.columba.app.rns.ipc.callback.IRnsIntCallback
import network.columba.app.rns.ipc.callback.IRnsStringCallback
import network.columba.app.rns.ipc.server.ServerRnsTransportAdmin
import network.reticulum.lxmf.DeliveryMethod
import network.reticulum.lxmf.LXMessage
import network.reticulum.transport.Transport
import org.json.JSONObject

/**
 * Writes each entry with a type chosen by its type tag; tags other than the six listed are skipped
 * without a log. A value that fails to convert, such as "abc" under "int", is logged and skipped,
 * so later entries are still applied.
 */
suspend fun applySettings(store: PreferencesStore, entries: List<SettingEntry>) {
    for (entry in entries) {
        try {
            when (entry.type) {
                "boolean" -> store.set(PreferenceKey(entry.key), entry.value.toBoolean())
                "string" -> store.set(PreferenceKey(entry.key), entry.value)
                "int" -> store.set(PreferenceKey(entry.key), entry.value.toInt())
                "long" -> store.set(PreferenceKey(entry.key), entry.value.toLong())
                "float" -> store.set(PreferenceKey(entry.key), entry.value.toFloat())
                "string_set" -> {
                    val key = PreferenceKey(entry.key)
                    val set = entry.value.split("\u001F").toSet()
                    store.set(key, set)
                }
            }
        } catch (e: Exception) {
            // Skip invalid values rather than crash
            Log.w("SettingsRepository", "Skipping invalid preference: ${entry.key}", e)
        }
    }
}

/**
 * Handles one received message in a fixed order: fields to JSON, reactions, telemetry fields 2, 3,
 * 253 and 7, telemetry requests in field 9, then the chat message. The chat message is not emitted
 * when the content is blank and no attachment or image field is present.
 */
suspend fun processIncomingMessage(message: LXMessage, protocol: NativeReticulumProtocol) {
    val sourceHash = message.sourceHash
    val destinationHash = message.destinationHash
    val content = message.content
    val fields = message.fields
    val timestampSeconds = message.timestamp
    // The message timestamp is in seconds and may be fractional: 12.345 becomes 12345 ms. With no
    // timestamp, the local clock is used.
    val timestampMillis = if (timestampSeconds != null) {
        (timestampSeconds.toDouble() * 1000.0).toLong()
    } else {
        System.currentTimeMillis()
    }

    // Serialize the LXMF fields to JSON
    var fieldsJson: String? = null
    // If there are no fields, or serialization throws, fieldsJson stays null, which also turns off
    // reaction detection and the attachment check below.
    if (fields.isNotEmpty()) {
        try {
            val json = JSONObject()
            for ((key, value) in fields) {
                // Keys are written as strings, so integer field 6 becomes "6"; the has("6") checks
                // further down depend on this.
                json.put(key.toString(), fieldValueToJson(value))
            }
            fieldsJson = json.toString()
        } catch (e: Exception) {
            Log.w("NativeReticulumProtocol", "Failed to serialize fields to JSON", e)
        }
    }

    // Detect reactions carried in the fields
    val sourceHashHex = sourceHash.toHex()
    // The primary reaction format is tried first, then the fallback; a parse error counts as no
    // reaction.
    val reactionUpdate = if (fieldsJson != null && fieldsJson.isNotEmpty()) {
        try {
            val fieldsObj = JSONObject(fieldsJson)
            fieldsObj.extractReaction(sourceHashHex, timestampMillis)
                ?: fieldsObj.extractReactionFallback(sourceHashHex, timestampMillis)
        } catch (_: Exception) {
            null
        }
    } else {
        null
    }
    if (reactionUpdate != null) {
        val messageHash = message.hash
        Log.d(
            "NativeReticulumProtocol",
            "Reaction received for ${messageHash?.let { it.toHex().take(16) } ?: "unknown"} -> $reactionUpdate"
        )
        // The tryEmit result is ignored, so this call never suspends.
        protocol.reactionUpdates.tryEmit(reactionUpdate)
    }

    // Telemetry in FIELD_TELEMETRY (2)
    val telemetryParser = protocol.telemetryParser()
    val telemetryUpdates = telemetryParser.telemetryUpdates
    val messageFields = message.fields
    val telemetrySource = message.sourceHash
    // Field 2 holds packed telemetry. Its unpacked JSON becomes the candidate location, which the
    // cease signal in field 253 or field 7 may replace later.
    val telemetryField = messageFields[2]
    var locationJson: JSONObject? = telemetryField?.let { telemetryParser.unpackTelemetry(it) }
    if (locationJson != null) {
        Log.d(
            "NativeReticulumProtocol",
            "Telemetry received in FIELD_TELEMETRY from " + telemetrySource.toHex().take(16)
        )
        // Telemetry is stored only when collecting is enabled and the raw field is a ByteArray.
        // The stored time is in seconds: a "ts" of 12345000 ms is stored as 12345.
        if (telemetryParser.collectorEnabled.get() as Boolean) {
            val packed = telemetryField as? ByteArray
            if (packed != null) {
                telemetryParser.storeTelemetry(
                    telemetrySource.toHex(),
                    packed,
                    locationJson.optLong("ts", timestampMillis) / 1000L,
                    telemetryParser.parseIconAppearance(messageFields[4])
                )
            }
        }
    }

    // Telemetry stream (3): entries of [source, timestamp, packed telemetry, appearance?]
    val streamField = messageFields[3] as? List<*>
    // Field 3 is a telemetry stream. Items that are not lists are dropped before parsing.
    if (streamField != null) {
        val streamEntries = ArrayList<List<*>>()
        for (item in streamField) {
            val streamEntry = item as? List<*>
            if (streamEntry != null) {
                streamEntries.add(streamEntry)
            }
        }
        val streamJson = ArrayList<JSONObject>()
        for (streamEntry in streamEntries) {
            var entryJson: JSONObject?
            if (streamEntry.size < 3) {
                // An entry needs at least source, timestamp and packed data; shorter entries are
                // skipped.
                entryJson = null
            } else {
                val first = streamEntry[0]
                // The source may arrive as raw bytes or as a hex string. Any other type drops the
                // entry.
                val entrySource = when (first) {
                    is ByteArray -> first.toHex()
                    is String -> first
                    else -> null
                }
                val packedEntry = streamEntry[2]
                entryJson = if (packedEntry != null) telemetryParser.unpackTelemetry(packedEntry) else null
                if (entrySource != null && entryJson != null) {
                    // The entry timestamp is in seconds and overrides the unpacked "ts" only when
                    // positive: 90 becomes 90000 ms.
                    val entryTimestamp = (streamEntry[1] as? Number)?.toLong()
                    if (entryTimestamp != null && entryTimestamp > 0L) {
                        entryJson.put("ts", entryTimestamp * 1000L)
                    }
                    // Lowercasing makes hex sources from strings match those hex-encoded from
                    // bytes.
                    entryJson.put("source_hash", entrySource.lowercase())
                    val appearance = telemetryParser.parseIconAppearance(streamEntry.getOrNull(3))
                    if (appearance != null) {
                        // The parsed appearance is indexed as icon name, foreground colour bytes
                        // and background colour bytes, and both colours are hex-encoded into the
                        // JSON.
                        entryJson.put(
                            "appearance",
                            JSONObject()
                                .put("icon_name", appearance[0] as String)
                                .put("foreground_color", (appearance[1] as ByteArray).toHex())
                                .put("background_color", (appearance[2] as ByteArray).toHex())
                        )
                    }
                } else {
                    entryJson = null
                }
            }
            if (entryJson != null) {
                streamJson.add(entryJson)
            }
        }
        Log.d("NativeReticulumProtocol", "Telemetry stream received with " + streamJson.size + " entries")
        for (entryJson in streamJson) {
            // Stream entries already carry their appearance inside the JSON, so no separate
            // appearance is passed.
            val event = telemetryParser.buildLocationEvent(entryJson, null)
            if (event != null) {
                telemetryUpdates.tryEmit(event)
            }
        }
    }

    // Cease signal, expiry and approximate radius (253)
    val locationMeta = telemetryParser.parseJsonField(messageFields[253])
    // Field 253 holds location metadata. A cease flag replaces any location with a minimal cease
    // object, timed by the meta "ts" or the message time. Otherwise "expires" and "approxRadius"
    // are copied only onto an existing location, and are ignored when there is none.
    if (locationMeta != null) {
        if (locationMeta.optBoolean("cease", false)) {
            locationJson = JSONObject().put("type", "location_share").put("cease", true)
                .put("ts", locationMeta.optLong("ts", timestampMillis))
        } else if (locationJson != null) {
            if (locationMeta.has("expires") && !locationMeta.isNull("expires")) {
                locationJson.put("expires", locationMeta.getLong("expires"))
            }
            if (locationMeta.has("approxRadius") && !locationMeta.isNull("approxRadius")) {
                locationJson.put("approxRadius", locationMeta.getInt("approxRadius"))
            }
        }
    }
    // Field 7 is read as location JSON only when neither field 2 nor a cease signal produced one.
    if (locationJson == null) {
        locationJson = telemetryParser.parseJsonField(messageFields[7])
    }
    if (locationJson != null) {
        // The message sender is always written as the source, replacing any source_hash value
        // already in the JSON.
        locationJson.put("source_hash", message.sourceHash.toHex())
        val appearance = telemetryParser.extractIconAppearance(messageFields)
        Log.d("NativeReticulumProtocol", "Emitting location telemetry: $locationJson")
        val event = telemetryParser.buildLocationEvent(locationJson, appearance)
        if (event != null) {
            telemetryUpdates.tryEmit(event)
        }
    }

    // The appearance comes from the raw message fields and travels with the chat message.
    val iconAppearance = protocol.telemetryParser().extractIconAppearance(fields)

    // Telemetry requests in commands (9)
    val commandParser = protocol.telemetryParser()
    val commands = message.fields[9] as? List<*>
    // Commands are processed only while the collector is enabled, since replies are built from
    // collected telemetry.
    if (commands != null && commandParser.collectorEnabled.get() as Boolean) {
        var timebase: Long? = null
        var telemetryRequested = false
        for (command in commands) {
            if (command is Map<*, *>) {
                // Three command forms are recognised: cmd "get_telemetry", cmd "set_timebase", and
                // a map with numeric key 1 whose list value starts with the timebase. When several
                // commands set a timebase, the last one wins.
                if (command["cmd"] == "get_telemetry") {
                    telemetryRequested = true
                    continue
                }
                if (command["cmd"] == "set_timebase") {
                    timebase = (command["timebase"] as? Number)?.toLong()
                    continue
                }
                if (command.keys.any { (it as? Number)?.toInt() == 1 }) {
                    val requestEntry = command.entries.firstOrNull { (it.key as? Number)?.toInt() == 1 }
                    val args = requestEntry?.value as? List<*>
                    timebase = (args?.getOrNull(0) as? Number)?.toLong()
                    telemetryRequested = true
                }
            }
        }
        val requesterHash = message.sourceHash.toHex()
        // A request is answered only if the sender's hex hash is in the allowed-requesters set.
        if (telemetryRequested &&
            (commandParser.requesterSettings.allowedRequesters.current as Set<*>).contains(requesterHash)
        ) {
            val matching = LinkedHashMap<String, StoredTelemetry>()
            for ((hash, stored) in commandParser.collectedTelemetry) {
                // With a timebase, entries received before it are left out; with none, every
                // collected entry is sent.
                if (timebase != null && stored.receivedAt < timebase) {
                    continue
                }
                matching[hash] = stored
            }
            val responseEntries = ArrayList<List<Any?>>(matching.size)
            for ((hash, stored) in matching) {
                // Each reply entry uses the same layout the stream parser above reads: source
                // bytes, timestamp, packed data, then appearance when one is stored.
                val responseEntry = arrayListOf<Any?>(hash.hexToBytes(), stored.timestamp, stored.packed)
                val appearance = stored.appearance
                if (appearance != null) {
                    responseEntry.add(appearance)
                }
                responseEntries.add(responseEntry)
            }
            Log.d(
                "NativeReticulumProtocol",
                "Responding to telemetry request from $requesterHash with ${responseEntries.size} entries"
            )
            // Sending runs on the protocol scope, so this function returns without waiting for the
            // reply to go out.
            commandParser.host.protocol.scope.launch {
                commandParser.sendTelemetryStream(message, responseEntries)
            }
        } else if (telemetryRequested) {
            Log.d(
                "NativeReticulumProtocol",
                "Telemetry request from $requesterHash denied \u2014 not in allowed requesters"
            )
        }
    }

    // The interface name comes from the transport interface whose hash matches the receiving
    // interface hash; it is null when none matches.
    val chatMessage = ChatMessage(
        id = message.hash?.toHex() ?: "",
        content = content,
        sourceHash = sourceHash,
        destinationHash = destinationHash,
        timestamp = timestampMillis,
        fieldsJson = fieldsJson,
        replyToMessageId = null,
        iconAppearance = iconAppearance,
        receivedInterfaceName = message.receivingInterfaceHash?.let { hash ->
            Transport.interfaces.firstOrNull { iface ->
                hash.contentEquals(iface.hash)
            }?.name
        },
        receivedHopCount = message.receivedHopCount,
        receivedSignalQuality = message.receivedRssi,
        receivedSnr = message.receivedSnr,
        deliveryMethod = when (message.method) {
            // Delivery methods other than these four leave deliveryMethod null.
            DeliveryMethod.OPPORTUNISTIC -> "opportunistic"
            DeliveryMethod.DIRECT -> "direct"
            DeliveryMethod.PROPAGATED -> "propagated"
            DeliveryMethod.PAPER -> "paper"
            else -> null
        }
    )

    // Blank content means the message is side-channel only unless fields 5 or 6 (files) or 7
    // (image) are present in the serialized fields.
    if (content.isBlank()) {
        var hasFileAttachments = false
        var hasImage = false
        if (fieldsJson != null && fieldsJson.isNotEmpty()) {
            try {
                val fieldsObj = JSONObject(fieldsJson)
                hasFileAttachments = fieldsObj.has("6") || fieldsObj.has("5")
                hasImage = fieldsObj.has("7")
            } catch (_: Exception) { }
        }

        // Both the attachment and image branches emit the same chat message; only the
        // no-attachment case returns early.
        if (hasFileAttachments) {
            protocol.incomingMessages.tryEmit(chatMessage)
        } else if (hasImage) {
            protocol.incomingMessages.tryEmit(chatMessage)
        } else {
            Log.d(
                "NativeReticulumProtocol",
                "Side-channel-only LXMessage from ${sourceHash.toHex().take(16)} — " +
                    "skipping chat emission (content blank, no image/file/audio)"
            )
            return
        }
    } else {
        protocol.incomingMessages.tryEmit(chatMessage)
    }
}

/**
 * A null value is ignored. The update runs in viewModelScope, and this call returns at once.
 */
fun launchMapUpdate(viewModel: MapViewModel, value: Long?) {
    if (value == null) return

    viewModel.viewModelScope.launch {
        viewModel.updateFor(value)
    }
}

/**
 * Suspends until the view model's query handler returns, and passes its result through.
 */
suspend fun forwardQuery(viewModel: MapViewModel, query: String) = viewModel.queryHandler(query)

/**
 * Search for addresses using native Android Geocoder.
 *
 * @param query The address search query
 */
fun searchAddress(viewModel: MapViewModel, query: String) {
    // Previous results and errors are cleared and loading is shown before the blocking lookup
    // starts.
    viewModel._uiState.update { it.copy(searchLoading = true, searchResults = emptyList(), searchError = null) }
    try {
        val geocoder = Geocoder(
            viewModel.context,
            Locale.getDefault()
        )
        // The lookup runs on the calling thread and asks for at most 5 matches; a null result
        // counts as empty.
        @Suppress("DEPRECATION")
        val results = geocoder.getFromLocationName(query, 5) ?: emptyList()
        // Addresses without both coordinates are dropped.
        val geocodeResults = results.mapNotNull { address ->
            if (!address.hasLatitude() || !address.hasLongitude()) return@mapNotNull null
            val parts = mutableListOf<String>()
            address.locality?.let { parts.add(it) }
            address.adminArea?.let { parts.add(it) }
            address.countryName?.let { parts.add(it) }
            // Locality, admin area and country are joined, e.g. "Lyon, Auvergne-Rhône-Alpes,
            // France". If all three are missing, the first address line or "Unknown location" is
            // used instead.
            val displayName = if (parts.isNotEmpty()) {
                parts.joinToString(", ")
            } else {
                address.getAddressLine(0) ?: "Unknown location"
            }
            GeocodeResult(
                displayName = displayName,
                lat = address.latitude,
                lon = address.longitude
            )
        }
        // An empty list after filtering is shown as "No results found" rather than as an error.
        viewModel._uiState.update {
            it.copy(
                searchResults = geocodeResults,
                searchLoading = false,
                searchError = if (geocodeResults.isEmpty()) "No results found" else null
            )
        }
    } catch (e: Exception) {
        // Any exception, including geocoder service failures, clears loading and shows the
        // exception message.
        Log.e("OfflineMapDownloadVM", "Address search failed", e)
        viewModel._uiState.update {
            it.copy(
                searchLoading = false,
                searchError = "Search failed: ${e.message}"
            )
        }
    }
}

/**
 * Pick a destination [File] in the offline maps directory for an imported [uri],
 * without overwriting an existing file.
 */
suspend fun importMapFile(manager: OfflineMapsViewModel, uri: Uri): File {
    // The directory is created if missing. Only a destination path is returned, and no file is
    // written here.
    val outDir = File(manager.context.filesDir, "offline_maps")
    outDir.mkdirs()

    // Determine a filename from the URI; fall back to the last path segment
    var nameFound = false
    var displayName: String? = null
    // Only content URIs are queried for a display name. Other schemes, or a missing column, fall
    // back to the last path segment.
    if (uri.scheme == "content") {
        manager.context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex >= 0) {
                    displayName = cursor.getString(nameIndex)
                    nameFound = true
                }
            }
        }
    }
    if (!nameFound) {
        displayName = uri.lastPathSegment
    }
    // File(it).name strips directory parts ("a/b/map" becomes "map"). A missing or empty name
    // becomes "imported_<millis>.mbtiles".
    val name = displayName?.let { File(it).name }?.takeIf { it.isNotEmpty() }
        ?: "imported_${System.currentTimeMillis()}.mbtiles"

    // "region" becomes "region.mbtiles"; a name that already has the extension is kept as is.
    val fileName = if (name.endsWith(".mbtiles")) name else "$name.mbtiles"
    var destFile = File(outDir, fileName)

    // Avoid overwriting existing files
    var counter = 1
    // If "region.mbtiles" exists, "region_1.mbtiles", then "region_2.mbtiles" and so on are tried
    // until a free name is found.
    while (destFile.exists()) {
        val base = fileName.removeSuffix(".mbtiles")
        destFile = File(outDir, "${base}_$counter.mbtiles")
        counter++
    }

    return destFile
}

fun runInitialization(initializer: ContextInitializer, context: Context) {
    // Passes the context straight to the initializer.
    initializer.initialize(context)
}

fun launchWizardUpdate(viewModel: RNodeWizardViewModel, value: Long?) {
    // Null and negative values are ignored.
    if (value == null || value < 0) return
    viewModel.viewModelScope.launch {
        viewModel.updateFor(value)
    }
}

/**
 * Connects through the USB bridge using only the device id.
 */
suspend fun connectUsb(viewModel: RNodeWizardViewModel, device: UsbDeviceInfo) =
    viewModel.usbBridge().connect(device.deviceId)

/**
 * Returns the Int result of the bridge's write.
 */
suspend fun writeBytes(viewModel: RNodeWizardViewModel, data: ByteArray): Int =
    viewModel.usbBridge().write(data)

// ========== Internal Helpers ==========

fun createBondWithTransport(viewModel: RNodeWizardViewModel, device: BluetoothDevice) {
    try {
        // The transport-taking createBond(int) overload is looked up by reflection.
        val method = BluetoothDevice::class.java.getMethod(
            "createBond",
            Int::class.javaPrimitiveType,
        )
        // Use transport type from discovery when available, else derive it from device.type
        val transport = viewModel.discoveredTransport
            ?: when (device.type) {
                // LE and dual-mode devices bond over LE. Classic, unknown and any other type use
                // BR/EDR.
                BluetoothDevice.DEVICE_TYPE_LE,
                BluetoothDevice.DEVICE_TYPE_DUAL,
                -> BluetoothDevice.TRANSPORT_LE

                else -> BluetoothDevice.TRANSPORT_BREDR
            }
        val transportName = if (transport == BluetoothDevice.TRANSPORT_LE) "TRANSPORT_LE" else "TRANSPORT_BREDR"
        Log.d("RNodeWizardVM", "Using $transportName (from ${if (viewModel.discoveredTransport != null) "discovery" else "device.type"}, device.type=${device.type})")
        // The transport chosen above is passed to the reflected overload.
        method.invoke(device, transport)
        Log.d("RNodeWizardVM", "createBond($transportName) called for pre-discovered RNode")
    } catch (e: Exception) {
        // Any failure, such as the method being missing or the invoke throwing, falls back to the
        // plain createBond() with no transport argument.
        Log.w("RNodeWizardVM", "createBond with transport failed, using default", e)
        device.createBond()
    }
}

/**
 * Starts [block] undispatched on this scope's dispatcher and blocks the calling
 * thread until it has completed, retrying the wait when interrupted.
 */
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
suspend fun <T> CoroutineScope.runBlockingCall(
    block: suspend CoroutineScope.() -> T,
): T {
    // The scope's context must contain a CoroutineDispatcher: a missing interceptor throws on !!,
    // and another interceptor type fails the cast.
    val dispatcher = this.coroutineContext[ContinuationInterceptor]!! as CoroutineDispatcher
    val deferred = CompletableDeferred<T>()
    // UNDISPATCHED runs block on the current thread until its first suspension. Launching in
    // GlobalScope means cancelling this scope does not cancel block.
    GlobalScope.launch(dispatcher, CoroutineStart.UNDISPATCHED) {
        try {
            // Failures are stored in the deferred, so await rethrows them to the caller instead of
            // them escaping the launch.
            deferred.complete(block())
        } catch (t: Throwable) {
            deferred.completeExceptionally(t)
        }
    }
    // runBlocking returns the result or rethrows block's failure. Only an InterruptedException
    // makes the loop wait again.
    while (!deferred.isCompleted) {
        try {
            return runBlocking(dispatcher) { deferred.await() }
        } catch (_: InterruptedException) {
            continue
        }
    }
    // Reached only if the deferred completed between an interruption and the loop check;
    // getCompleted then returns the value or throws the stored failure.
    return deferred.getCompleted()
}

/**
 * Deliver a String result to an RNS IPC callback, reporting failures through onError.
 */
suspend fun deliverStringCallback(callback: IRnsStringCallback, admin: ServerRnsTransportAdmin) {
    // A RemoteException from delivering the result is ignored. Any other exception from onSuccess
    // falls into the outer catch and is reported through onError. Catching Throwable also reports
    // coroutine cancellation as an error instead of rethrowing it.
    try {
        val result = admin.impl.getBleConnectionDetails()
        try {
            callback.onSuccess(result)
        } catch (_: RemoteException) {
            // Callback unreachable; ignore
        }
    } catch (t: Throwable) {
        try {
            callback.onError(CallbackUtils.describeError(t))
        } catch (_: RemoteException) {
            // Callback unreachable; ignore
        }
    }
}

/**
 * Deliver an Int result to an RNS IPC callback, reporting failures through onError.
 */
suspend fun deliverIntCallback(callback: IRnsIntCallback, admin: ServerRnsTransportAdmin) {
    try {
        val result = admin.impl.getRNodeRssi()
        try {
            // The RSSI is passed together with a true flag; failures are handled in the same way
            // as in the String variant.
            callback.onSuccess(result, true)
        } catch (_: RemoteException) {
            // Callback unreachable; ignore
        }
    } catch (t: Throwable) {
        try {
            callback.onError(CallbackUtils.describeError(t))
        } catch (_: RemoteException) {
            // Callback unreachable; ignore
        }
    }
}

// --- Settings writers ---

fun storeBatteryProfile(store: PreferencesStore, profile: BatteryProfile) {
    // The enum constant's name is stored, so renaming a constant changes the value that is
    // written.
    store.put(SettingsKeys.BATTERY_PROFILE, profile.name)
}

fun storeImageCompression(store: PreferencesStore, preset: ImageCompressionPreset) {
    // Stored by constant name, like the battery profile.
    store.put(SettingsKeys.IMAGE_COMPRESSION, preset.name)
}

fun storeRnodeHardware(store: PreferencesStore, hardware: RnodeHardware) {
    // Stored by constant name, like the battery profile.
    store.put(SettingsKeys.RNODE_HARDWARE, hardware.name)
}

fun storeLong(store: PreferencesStore, value: Long?) {
    // Null removes the key rather than storing a marker value.
    if (value != null) {
        store.put(SettingsKeys.OPTIONAL_LONG_SETTING, value)
    } else {
        store.remove(SettingsKeys.OPTIONAL_LONG_SETTING)
    }
}

fun storeStringSet(store: PreferencesStore, values: Set<String>) {
    // An empty set removes the key, so empty and never-set are stored the same way.
    if (values.isEmpty()) {
        store.remove(SettingsKeys.STRING_SET_SETTING)
    } else {
        store.put(SettingsKeys.STRING_SET_SETTING, values)
    }
}

fun storeFlags(store: PreferencesStore, flags: FlagsHolder) {
    // The holder's own encoding is what gets stored.
    store.put(SettingsKeys.FLAGS_SETTING, flags.encoded())
}

/**
 * Both observers run as children of this scope. Only the events job is returned, so cancelling it
 * leaves observeState running until the scope itself is cancelled.
 */
fun CoroutineScope.startCollectors(host: CollectorHost): Job {
    launch {
        host.observeState()
    }

    return launch {
        host.observeEvents()
    }
}
