package unnamed

import androidx.activity.ComponentActivity
import android.net.Uri
import android.content.pm.ApplicationInfo
import android.os.Build
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.AlertDialog
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.collectAsState
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.getValue
import network.columba.app.service.AppUpdateResult
import android.os.PowerManager
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.semantics.Role
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.material3.OutlinedTextField
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import org.json.JSONArray

// Plain screens of the routes whose screens the navigation graph reaches under the helper names
// FlowUtils, CoroutineLauncher, ButtonComposable, ScreenUtils, CardComposable, StateUtils,
// CryptoUtil and ComposableLambdaHolder: a title, a back button and the choices their callers give.

/** A route screen: the title (none when the content shows its own), a back button when there is somewhere to go back to, the content. */
@Composable
fun RouteScaffold(title: String?, onNavigateBack: (() -> Any?)?, modifier: Modifier?, content: @Composable ColumnScope.() -> Unit) {
    Column((modifier ?: Modifier).fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState())) {
        if (onNavigateBack != null) TextButton(onClick = { onNavigateBack.invoke() }) { Text("Back") }
        if (title != null) Text(title, fontWeight = FontWeight.Bold)
        content()
    }
}

/** The offline map regions: download a new one or import an .mbtiles file; each kept one updated, made the default or deleted. */
@Composable
fun OfflineMapsScreen(onNavigateBack: ActionCallback2, onDownloadNew: ActionCallback2, onUpdateRegion: ArgCallback, modifier: Modifier?) {
    val vm = graphViewModel<OfflineMapsViewModel>()
    val regions by vm.regions.collectAsState()
    val error by vm.errorMessage.collectAsState()
    val importFile = rememberLauncherForActivityResult(remember { ActivityResultContracts.OpenDocument() }) { uri -> SwitchFunction(14, vm).invoke(uri) }
    RouteScaffold("Offline maps", onNavigateBack, modifier) {
        Button(onClick = { onDownloadNew.invoke() }) { Text("Download a region") }
        Button(onClick = { importFile.launch(arrayOf("*/*")) }) { Text("Import .mbtiles") }
        error?.let { Text(it) }
        for (region in regions) {
            Text("${region.name}: ${region.status} ${(region.downloadProgress * 100).toInt()} %" + if (region.isDefault) ", default" else "")
            // Like the contacts' rows, the buttons wrap to fit the screen.
            FlowRow {
                TextButton(onClick = { onUpdateRegion.invoke(region.id) }) { Text("Update ${region.name}") }
                TextButton(onClick = { vm.setDefaultRegion(region.id) }) { Text("Make ${region.name} the default") }
                TextButton(onClick = { vm.deleteRegion(region.id) }) { Text("Delete ${region.name}") }
            }
        }
    }
}

/** Downloads a map region, or updates the region updateRegionId: its area downloaded again replaces it. */
@Composable
fun OfflineMapDownloadScreen(onNavigateBack: ActionCallback2, onDownloadComplete: ActionCallback2, updateRegionId: Long?, modifier: Modifier?) {
    val vm = graphViewModel<OfflineMapDownloadViewModel>()
    val state by vm.uiState.collectAsState()
    var name by remember { mutableStateOf("") }
    var latitude by remember { mutableStateOf("") }
    var longitude by remember { mutableStateOf("") }
    LaunchedEffect(updateRegionId) {
        if (updateRegionId == null) return@LaunchedEffect
        vm.load()
        vm.uiState.value.regions.firstOrNull { it.id == updateRegionId }?.let {
            name = it.name; latitude = it.centerLatitude.toString(); longitude = it.centerLongitude.toString()
        }
    }
    // An update is done once the old region is gone.
    var replaced by remember { mutableStateOf(updateRegionId == null) }
    LaunchedEffect(state.isComplete) {
        if (state.isComplete && updateRegionId != null) vm.manager.deleteRegion(updateRegionId).also { replaced = true }
    }
    // The address search: a place found within the hour comes from the coordinate cache, others from the map's geocoder search.
    val map = graphViewModel<MapViewModel>()
    val mapState by map.uiStateFlow.collectAsState()
    val cache = (LocalContext.current.applicationContext as network.columba.app.ColumbaApplication).component.coordinateCache.get() as CoordinateCache
    val scope = rememberCoroutineScope()
    var address by remember { mutableStateOf("") }
    // Back while a download is under way asks to cancel it; otherwise it leaves (MultiTask 18).
    val cancelAsked = remember { mutableStateOf<Any?>(false) }
    val back = { MultiTask(onNavigateBack, map, vm.stage, cancelAsked, 18).run() }
    BackHandler { back() }
    if (cancelAsked.value == true) AlertDialog(
        onDismissRequest = { cancelAsked.value = false },
        confirmButton = { TextButton({ scope.launch { vm.cancelDownload(); cancelAsked.value = false; onNavigateBack.invoke() } }) { Text("Cancel download") } },
        dismissButton = { TextButton({ cancelAsked.value = false }) { Text("Keep downloading") } },
        text = { Text("Cancel the download of $name?") },
    )
    RouteScaffold(if (updateRegionId == null) "Download a map region" else "Update map region $updateRegionId", back, modifier) {
        OutlinedTextField(address, { address = it }, label = { Text("Address") })
        Button(onClick = {
            scope.launch {
                val cached = cache.getCachedCoordinates(address) as Pair<*, *>?
                if (cached == null) forwardQuery(map, address) else { latitude = cached.first.toString(); longitude = cached.second.toString() }
            }
        }) { Text("Search") }
        for (place in mapState.searchResults) TextButton(onClick = {
            latitude = place.lat.toString(); longitude = place.lon.toString()
            scope.launch { cache.dataSource.insert(CachedCoordinates(address.lowercase(), place.lat, place.lon, System.currentTimeMillis())) }
        }) { Text(place.displayName) }
        mapState.searchError?.let { Text(it) }
        OutlinedTextField(name, { name = it }, label = { Text("Name") })
        // The device's position as the region's centre: the location permissions asked for, and their
        // answer (MultiActionLambda 10) fetches one position into the fields.
        val context = LocalContext.current
        val hasPermission = remember { mutableStateOf<Any?>(false) }
        val isGettingLocation = remember { mutableStateOf<Any?>(false) }
        val onLocation = { found: android.location.Location -> latitude = found.latitude.toString(); longitude = found.longitude.toString() }
        val askLocation = rememberLauncherForActivityResult(remember { ActivityResultContracts.RequestMultiplePermissions() },
            MultiActionLambda(context, hasPermission, isGettingLocation, onLocation) as (Map<String, Boolean>) -> Unit)
        Button(onClick = { askLocation.launch(arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) },
            enabled = isGettingLocation.value != true) { Text("Use my location") }
        OutlinedTextField(latitude, { latitude = it }, label = { Text("Latitude") })
        OutlinedTextField(longitude, { longitude = it }, label = { Text("Longitude") })
        val lat = latitude.toDoubleOrNull()
        val lon = longitude.toDoubleOrNull()
        Button(onClick = { vm.download(name, latitude.toDouble(), longitude.toDouble()) }, enabled = name.isNotBlank() && lat != null && lon != null) { Text("Download") }
        if (state.regionId != null && !state.isComplete && state.errorMessage == null) Text("${(state.progress * 100).toInt()} %")
        state.errorMessage?.let { Text(it) }
        if (state.isComplete && replaced) Button(onClick = { onDownloadComplete.invoke() }) { Text("Done") }
    }
}

/** The peers the active identity blocked, each with unblock (NetworkPeers' BlockedPeers). */
@Composable
fun BlockedUsersScreen(onNavigateBack: ActionCallback2, modifier: Modifier?) {
    val contacts: ContactsViewModelState = graphViewModel()
    RouteScaffold("Blocked users", onNavigateBack, modifier) {
        BlockedPeers(contacts)
    }
}

/** A USB device was attached: set it up as an RNode interface, flash it, or try its port. */
@Composable
fun UsbDeviceActionScreen(
    deviceName: String,
    onNavigateBack: ActionCallback2,
    onSetUpInterface: ActionCallback2,
    onFlashFirmware: ActionCallback2,
    onConfigureOnly: ActionCallback2,
    onTestConnection: ActionCallback2,
    isTesting: Boolean,
    lastTestResult: Boolean?,
    onDismissResult: ActionCallback2,
    modifier: Modifier?,
) {
    RouteScaffold(deviceName, onNavigateBack, modifier) {
        Button(onClick = { onSetUpInterface.invoke() }) { Text("Set up as RNode interface") }
        Button(onClick = { onFlashFirmware.invoke() }) { Text("Flash firmware") }
        Button(onClick = { onConfigureOnly.invoke() }) { Text("Configure radio only") }
        Button(onClick = { onTestConnection.invoke() }, enabled = !isTesting) { Text("Test connection") }
        if (isTesting) CircularProgressIndicator()
        if (lastTestResult != null) {
            Text(if (lastTestResult) "The device answered" else "The device could not be opened")
            TextButton(onClick = { onDismissResult.invoke() }) { Text("OK") }
        }
    }
}

/** Interfaces others announced: show one on the map, or set up a radio with its LoRa values. */
@Composable
fun DiscoveredInterfacesScreen(onNavigateBack: ActionCallback2, previousRoute: ValueProvider, onShowOnMap: ArgCallback, onSetUpRNode: ActionHandler, modifier: Modifier?) {
    // The discovery settings, from the graph's factory (the activity's)
    val viewModel: DiscoveredIfacesViewModel = viewModel(factory = (LocalActivity.current as ComponentActivity).defaultViewModelProviderFactory)
    val state by viewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    RouteScaffold("Discovered interfaces", onNavigateBack, modifier) {
        SettingSwitch("Discovery", state.discoveryEnabled) { viewModel.setDiscoveryEnabled(it) }
        Row {
            TextButton(onClick = { viewModel.setAutoconnectSlots(state.autoconnectSlots - 1) }, enabled = state.autoconnectSlots > 0) { Text("-") }
            Text("Auto-connect: ${state.autoconnectSlots} interfaces")
            TextButton(onClick = { viewModel.setAutoconnectSlots(state.autoconnectSlots + 1) }) { Text("+") }
        }
        Button(onClick = { scope.launch { viewModel.toggleAutoconnectIfacOnly() } }) {
            Text(if (state.autoconnectIfacOnly) "IFAC only: on" else "IFAC only: off")
        }
        state.ifacOnlyError?.let { Text(it) }
        val discovered by viewModel.discovered.collectAsState()
        for (found in discovered) {
            Text(found.name, fontWeight = FontWeight.Bold)
            Text(found.type)
            found.reachableOn?.let { Text(if (found.port != null) "$it:${found.port}" else it) }
            if (found.latitude != null && found.longitude != null) {
                Button(onClick = { onShowOnMap.invoke("lat=${found.latitude}&lon=${found.longitude}&label=${Uri.encode(found.name)}") }) { Text("Show on map") }
            }
            // The wizard's route takes the LoRa values in this order (ScreenLambda 4)
            if (found.frequency != null) {
                Button(onClick = { onSetUpRNode.invoke(found.frequency, found.bandwidth?.toInt(), found.spreadingFactor, found.codingRate) }) { Text("Set up RNode") }
            }
        }
    }
}

/** Edits the theme themeId, or a new one when it is null. */
@Composable
fun ThemeEditorScreen(themeId: Long?, onNavigateBack: ActionCallback2, onSaved: ActionCallback2, modifier: Modifier?) {
    val editor: CoroutineScopeHolder = graphViewModel()
    val state by editor.editorState.collectAsState()
    // A stored theme is loaded into the editor once: its name, description and seed colours.
    LaunchedEffect(themeId) {
        val row = themeId?.let { editor.themeRepository.dao.getThemeById(it) } ?: return@LaunchedEffect
        editor.editorState.update {
            it.copy(name = row.name, description = row.description, primaryColor = Color(row.seedPrimary),
                secondaryColor = Color(row.seedSecondary), tertiaryColor = Color(row.seedTertiary), themeId = row.id)
        }
    }
    RouteScaffold(null, onNavigateBack, modifier) {
        // The title tells a new theme from a stored one edited (SwitchLambda 24).
        SwitchLambda(24, themeId).invoke(currentComposer, 1)
        OutlinedTextField(state.name, { name -> editor.editorState.update { it.copy(name = name) } }, label = { Text("Name") })
        OutlinedTextField(state.description, { text -> editor.editorState.update { it.copy(description = text) } }, label = { Text("Description") })
        SeedColorField("Primary colour", state.primaryColor) { color -> editor.editorState.update { it.copy(primaryColor = color) } }
        SeedColorField("Secondary colour", state.secondaryColor) { color -> editor.editorState.update { it.copy(secondaryColor = color) } }
        SeedColorField("Tertiary colour", state.tertiaryColor) { color -> editor.editorState.update { it.copy(tertiaryColor = color) } }
        state.error?.let { Text(it) }
        // Saving runs BranchingSuspendLambda 18 in the editor's scope (ScopedLaunchAction 0), then onSaved.
        Button(onClick = { ScopedLaunchAction(editor, onSaved, 0).run() }, enabled = !state.isSaving) { Text("Save") }
    }
}

/** A seed colour as six hex digits (RRGGBB): the editor takes it once all six are typed. */
@Composable
private fun SeedColorField(label: String, color: Color, onColor: (Color) -> Unit) {
    val typed = remember(color) { mutableStateOf("%06X".format(color.toArgb() and 0xFFFFFF)) }
    OutlinedTextField(typed.value, { text ->
        typed.value = text
        if (text.length == 6) text.toIntOrNull(16)?.let { onColor(Color(0xFF000000.toInt() or it)) }
    }, label = { Text(label) })
}

/** The notification switches (NotificationSettingsViewModel reads them); a toggle writes its key to the settings store. */
@Composable
fun NotificationSettingsScreen(onNavigateBack: ActionCallback2, modifier: Modifier?) {
    val context = LocalContext.current
    val viewModel = viewModel { NotificationSettingsViewModel(NotificationPreferences(context)) }
    val state by viewModel.uiState.collectAsState()
    val settings = state as NotificationSettingsState
    // Turning notifications on needs the permission to post them (MultiTask 13): without it, it is asked
    // for, and its grant turns them on.
    val askPermission = remember { mutableStateOf<Any?>(false) }
    val enableWhenAllowed = remember { mutableStateOf<Any?>(false) }
    val enable = object : ActionCallback2 {
        override fun run(): Any = viewModel.viewModelScope.launch { viewModel.settingsRepository.set("notifications_enabled", true) }
    }
    val permission = rememberLauncherForActivityResult(remember { ActivityResultContracts.RequestPermission() }) { granted ->
        if (granted && enableWhenAllowed.value == true) enable.run()
        enableWhenAllowed.value = false
    }
    LaunchedEffect(askPermission.value) {
        if (askPermission.value != true) return@LaunchedEffect
        askPermission.value = false
        permission.launch("android.permission.POST_NOTIFICATIONS")
    }
    RouteScaffold("Notifications", onNavigateBack, modifier) {
        for ((label, key, checked) in listOf(
            Triple("Notifications", "notifications_enabled", settings.notificationsEnabled),
            Triple("Messages", "notify_messages", settings.messagesEnabled),
            Triple("Calls", "notify_calls", settings.callsEnabled),
            Triple("Announces", "notify_announces", settings.announcesEnabled),
            Triple("Sound", "notification_sound", settings.soundEnabled),
            Triple("Vibration", "notification_vibration", settings.vibrationEnabled),
            Triple("Show message text", "notification_show_preview", settings.showPreview),
            Triple("Quiet hours", "notification_quiet_hours", settings.quietHoursEnabled),
            Triple("Contacts only", "notify_contacts_only", settings.contactsOnly),
        )) {
            SettingSwitch(label, checked) {
                if (key == "notifications_enabled" && it) MultiTask(enable, context, enableWhenAllowed, askPermission).run()
                else viewModel.viewModelScope.launch { viewModel.settingsRepository.set(key, it) }
            }
        }
    }
}

@Composable
fun BleConnectionStatusScreen(onNavigateBack: ActionCallback2, modifier: Modifier?) {
    val viewModel: ScreenState = viewModel(factory = (LocalActivity.current as ComponentActivity).defaultViewModelProviderFactory)
    val state by viewModel.state.collectAsState()
    LaunchedEffect(Unit) { viewModel.loadBleConnections() }
    RouteScaffold("Bluetooth connections", onNavigateBack, modifier) {
        val links = state.bleConnections?.let { JSONArray(it) }
        if (links == null || links.length() == 0) Text("No Bluetooth LE interface")
        for (i in 0 until (links?.length() ?: 0)) {
            val link = links!!.getJSONObject(i)
            Text(link.getString("name") + ": " + if (link.getBoolean("online")) "Connected" else "No peer")
        }
    }
}

/** The settings; the network status opens from here. */
@Composable
fun SettingsScreen(onOpenNetworkStatus: ActionCallback2, modifier: Modifier?) {
    // The activity's settings view model, the one the root content and the navigation hold.
    val settings: SettingsViewModel = viewModel(LocalContext.current as ViewModelStoreOwner)
    val state by settings.state.collectAsState()
    val repository = settings.settingsRepository
    // The writes run in the view model's scope, so leaving the screen doesn't cut them short.
    fun write(block: suspend () -> Unit) { settings.viewModelScope.launch { block() } }
    RouteScaffold("Settings", null, modifier) {
        SettingSwitch("Use own instance", state.preferOwnInstance) { write { repository.setFlagFour(it) } }
        SettingSwitch("Auto announce", state.autoAnnounceEnabled) { write { repository.setFlagNineteen(it) } }
        SettingSwitch("Announce on start only", state.announceOnStartupOnly) { write { repository.setFlagTwenty(it) } }
        OutlinedTextField(state.autoAnnounceInterval.toString(), { text ->
            text.toIntOrNull()?.takeIf { it >= 1 }?.let { hours -> write { SettingsUpdateCoroutine(0, settings, hours)() } }
        }, label = { Text("Auto-announce interval (hours)") })
        OutlinedTextField(state.announceMode.orEmpty(), { mode -> write { repository.setStringSetting(mode) } }, label = { Text("Announce mode") })
        // Received messages over this size are dropped by the backend's router (SettingsUpdateCoroutine 1); 0 takes any size.
        val sizeLimit by remember { SettingsDataStore.of(repository.context).data.map { it[SettingsPreferenceWriter.incomingMessageSizeLimitKb] ?: 0 } }
            .collectAsState(0, Dispatchers.IO)
        OutlinedTextField(sizeLimit.toString(), { text ->
            text.toIntOrNull()?.takeIf { it >= 0 }?.let { kb -> write { SettingsUpdateCoroutine(1, settings, kb)() } }
        }, label = { Text("Incoming message size limit (KB)") })
        OutlinedTextField(state.tileServerUrl.orEmpty(), { url -> write { repository.setNamedValue(url) } }, label = { Text("Map tile server") })
        // Calls: the repository mirrors both for the backend, which screens callers (SwitchLambda 2) and takes calls or not.
        // Collected off the main thread, where the store would read its file.
        val contactsOnly by repository.allowCallsFromContactsOnlyFlow.collectAsState(false, Dispatchers.IO)
        val voiceCalls by repository.handleBool.collectAsState(true, Dispatchers.IO)
        val calls: SettingsController = viewModel(LocalContext.current as ViewModelStoreOwner)
        SettingSwitch("Allow voice calls", voiceCalls) { write { repository.setAllowVoiceCalls(it); calls.callService.setIncomingEnabled(it) } }
        SettingSwitch("Calls from contacts only", contactsOnly) { write { repository.setAllowCallsFromContactsOnly(it) } }
        // Intake and defaults: block unknown senders (its row drawn by SettingsSectionContent), the relay
        // retrieval interval (SettingsUpdateCoroutine 3), and the texts SettingsActionCoroutine stores.
        val blockUnknownSenders by repository.factorySettingFourteen.collectAsState(false)
        Row(Modifier.toggleable(blockUnknownSenders, role = Role.Switch) { write { repository.setBlockUnknownSenders(it) } }) {
            SettingsSectionContent("Block unknown senders", 0, 0, true, blockUnknownSenders).invoke(currentComposer, 0)
        }
        // The retrieval interval's chips (TimeRangeChipsContent): 1h, 3h, 6h, 12h, or a custom range typed in.
        val showCustomRange = remember { mutableStateOf(false) }
        val customRange = remember { mutableStateOf(state.retrievalIntervalSeconds) }
        val setRetrievalInterval = { seconds: Int -> write { SettingsUpdateCoroutine(3, settings, seconds)() } }
        Row { TimeRangeChipsContent(state.retrievalIntervalSeconds, true, setRetrievalInterval, listOf(3600, 10800, 21600, 43200), showCustomRange, customRange).invoke(this, currentComposer, 0) }
        // The custom range's dialog, opened on the range in force; OK takes the typed one (ComposeLambdaContent 13).
        if (showCustomRange.value) AlertDialog(
            onDismissRequest = { showCustomRange.value = false },
            confirmButton = { ComposeLambdaContent(13, setRetrievalInterval, customRange, { showCustomRange.value = false }).invoke(currentComposer, 0) },
            dismissButton = { TextButton({ showCustomRange.value = false }) { Text("Cancel") } },
            text = {
                OutlinedTextField(customRange.value.toString(), { text -> text.toIntOrNull()?.let { customRange.value = it } },
                    label = { Text("Retrieval interval (seconds)") })
            },
        )
        OutlinedTextField(state.manualPropagationNode.orEmpty(), { hash -> write { SettingsActionCoroutine(settings, hash.ifEmpty { null }, 0)() } }, label = { Text("Relay") })
        OutlinedTextField(state.defaultDeliveryMethod.orEmpty(), { method -> write { SettingsActionCoroutine(settings, method, 1)() } }, label = { Text("Default delivery method") })
        // Sharing the location needs a location permission (MultiTask 20): without one it is asked for,
        // and its grant runs the action kept meanwhile (SettingsTrigger 12).
        val keptAction = remember { mutableStateOf<Any?>(null) }
        val askLocation = remember { mutableStateOf<Any?>(false) }
        val locationPermission = rememberLauncherForActivityResult(remember { ActivityResultContracts.RequestMultiplePermissions() }) { answers ->
            if (true in answers.values) (keptAction.value as (() -> Unit)?)?.invoke()
            keptAction.value = null
        }
        LaunchedEffect(askLocation.value) {
            if (askLocation.value != true) return@LaunchedEffect
            askLocation.value = false
            locationPermission.launch(arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"))
        }
        val context = LocalContext.current
        SettingSwitch("Share location", state.isSharingLocation) { on ->
            if (on) MultiTask(context, settings, keptAction, askLocation).run() else write { settings.locationSharingManager.setActive(false) }
        }
        val sharing by settings.locationSharingManager.settingsFlow.collectAsState(null)
        OutlinedTextField(sharing?.defaultDuration.orEmpty(), { duration -> write { SettingsActionCoroutine(settings, duration, 2)() } }, label = { Text("Default sharing duration") })
        // Shared positions are rounded to this radius; a change is sent to the peers at once (SettingsUpdateCoroutine 2).
        OutlinedTextField((sharing?.precisionRadiusMeters ?: 0).toString(), { text ->
            text.toIntOrNull()?.takeIf { it >= 0 }?.let { meters -> write { SettingsUpdateCoroutine(2, settings, meters)() } }
        }, label = { Text("Location precision radius (m)") })
        OutlinedTextField(state.telemetryCollectorAddress.orEmpty(), { address -> write { SettingsActionCoroutine(settings, address.ifEmpty { null }, 3)() } }, label = { Text("Telemetry collector address") })
        // The shared instance as monitorSharedInstanceStatus follows it: online, or lost while in use.
        if (state.isSharedInstanceOnline) Text("Shared instance online")
        if (state.sharedInstanceLost) Text("Shared instance lost: running the own instance")
        // Who may request the location: the contacts ticked in ComposeLambdaContent 5 (searched by its field), saved by BridgeSuspendLambda 13.
        val contactsModel: ContactsViewModelState = graphViewModel()
        val contactList by contactsModel.contactList.collectAsState()
        val search = remember { mutableStateOf("") }
        val allowed = remember { mutableStateOf(TelemetryParser.AllowedRequesters(settings.settingsRepository.getPreferences()).current) }
        val shown = contactList.filter { search.value.isBlank() || (it.customNickname ?: it.destinationHash).contains(search.value, true) }
        Column { ComposeLambdaContent(shown, search, allowed, 5).invoke(currentComposer, 1) }
        // One contact picked from the whole list (ComposeLambdaContent 4) joins the ticked ones.
        val picking = remember { mutableStateOf(false) }
        TextButton(onClick = { picking.value = true }) { Text("Pick a contact") }
        if (picking.value) Box(Modifier.heightIn(max = 300.dp)) {
            val onPick = { contact: ContactRecord -> allowed.value += contact.destinationHash; picking.value = false }
            ComposeLambdaContent(contactList, onPick, { picking.value = false }, 4).invoke(currentComposer, 1)
        }
        Button(onClick = { CoroutineLauncher.launch(settings.viewModelScope, null, null, BridgeSuspendLambda(settings, allowed.value, null, 13), 3) }) {
            Text("Save allowed requesters")
        }
        // The battery section: the profile (BridgeSuspendLambda 11 applies and stores it) and Android's exemption.
        val isExempt = { context.getSystemService(PowerManager::class.java)?.isIgnoringBatteryOptimizations(context.packageName) == true }
        val exempt = remember { mutableStateOf(isExempt()) }
        // Android answers the request in its own screen: the exemption is read again on each return (LambdaDispatcher 0).
        val owner = LocalLifecycleOwner.current
        DisposableEffect(owner) {
            val onEvent = { event: Lifecycle.Event ->
                if (event == Lifecycle.Event.ON_RESUME) exempt.value = isExempt()
            }
            LambdaDispatcher(owner, onEvent, object : ActionCallback2 { override fun invoke(): Any? = Unit }, 0).invoke(this) as DisposableEffectResult
        }
        val applying = remember { mutableStateOf(false) }
        val onProfile = { profile: BatteryProfile ->
            CoroutineLauncher.launch(settings.viewModelScope, null, null, BridgeSuspendLambda(settings, profile, null, 11), 3)
            Unit
        }
        Column {
            BatteryOptimizationContent(true, MaterialTheme.colorScheme.onSurface.value.toLong(), context,
                state.batteryProfile ?: BatteryProfile.BALANCED, onProfile, applying, exempt).invoke(this, currentComposer, 0)
        }
        // The manual update check; its result replaces the one of the daily check.
        Button(onClick = { settings.checkForUpdates() }) { Text("Check for updates") }
        when (val update = state.appUpdateResult) {
            is AppUpdateResult.Checking -> Text("Checking for updates")
            is AppUpdateResult.UpToDate -> Text("Up to date (${update.currentVersion})")
            is AppUpdateResult.UpdateAvailable -> Text("Update available: ${update.version}")
            is AppUpdateResult.Error -> Text("Update check failed: ${update.message}")
            null -> {}
        }
        // The relay in use, synced from by hand.
        RelaySync(settings, state)
        Button(onClick = { onOpenNetworkStatus.invoke() }) { Text("Network status") }
        // About: the system info (MultiTask 21) and the bug report (SettingsSuspendLambda 9) go to the clipboard.
        val scope = rememberCoroutineScope()
        val snackbar = remember { SnackbarHostState() }
        val build = if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) "debug" else "release"
        Button(onClick = {
            MultiTask(context, DiagnosticInfo(build, Build.VERSION.SDK_INT.toString(), state.identityHash, null, state.destinationHash, null), scope, snackbar).run()
        }) { Text("Copy system info") }
        Button(onClick = {
            scope.launch { SettingsSuspendLambda(BugReportBuilder(context), BugReportSource(state.identityHash, state.destinationHash), context, snackbar, 9).invoke(this) }
        }) { Text("Report a bug") }
        SnackbarHost(snackbar)
        // The settings sub-screens, opened by the navigator that the settings route's callback holds.
        val navigator = (onOpenNetworkStatus as DispatchPairCallable).navigator
        for ((label, route) in listOf("Themes" to "theme_management", "Migration" to "migration", "My identity" to "my_identity",
            "Share the app" to "apk_sharing", "Notifications" to "notification_settings", "Blocked users" to "blocked_users")) {
            Button(onClick = { navigator.navigate(route) }) { Text(label) }
        }
    }
}

/** A setting's name with its switch; the whole row toggles it. */
@Composable
private fun SettingSwitch(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.toggleable(checked, role = Role.Switch, onValueChange = onChange)) {
        Text(label)
        Switch(checked, null)
    }
}

/** The network's state: the interfaces and the Bluetooth links open from here. */
@Composable
fun NetworkStatusScreen(onNavigateBack: ActionCallback2, onInterfaces: ActionCallback2, onInterfaceStats: (Any?) -> Any?, onBluetoothLinks: ActionCallback2, modifier: Modifier?) {
    // The stack's status as the backend reports it (SettingsViewModel's coreStatus).
    val settings: SettingsViewModel = viewModel(LocalContext.current as ViewModelStoreOwner)
    val state by settings.state.collectAsState()
    RouteScaffold("Network status", onNavigateBack, modifier) {
        when (val status = state.coreStatus) {
            is NetworkStatusConnected -> Text("Running")
            is NetworkStatusConnecting -> Text("Starting")
            is NetworkStatusError -> Text("Error: ${status.message}")
            else -> Text("Not running")
        }
        Button(onClick = { onInterfaces.invoke() }) { Text("Interfaces") }
        Button(onClick = { onBluetoothLinks.invoke() }) { Text("Bluetooth connections") }
    }
}

/** The themes: a new one, or edit or apply one. */
@Composable
fun ThemeManagementScreen(onNavigateBack: ActionCallback2, onNewTheme: ActionCallback2, onEditTheme: (Any?) -> Any?, onApplyTheme: (Any?) -> Any?, modifier: Modifier?) {
    val editor: CoroutineScopeHolder = graphViewModel()
    val custom by remember(editor) { editor.themeRepository.dao.observeAllThemes() }.collectAsState(emptyList())
    RouteScaffold("Themes", onNavigateBack, modifier) {
        ThemeMode.entries.forEach { preset ->
            Text(preset.name)
            TextButton(onClick = { onApplyTheme(preset) }) { Text("Apply ${preset.name}") }
        }
        custom.forEach { row ->
            Text(row.name)
            TextButton(onClick = { onEditTheme(row.id) }) { Text("Edit ${row.name}") }
            TextButton(onClick = { onApplyTheme(SettingsRepository.toThemeSettings(ThemeSource.of(row))) }) { Text("Apply ${row.name}") }
        }
        Button(onClick = { onNewTheme.invoke() }) { Text("New theme") }
    }
}

/**
 * The own identity: its hashes and the code others scan to add it (the backend's identity, loaded
 * by DebugViewModel); someone else's code is scanned from here.
 */
@Composable
fun MyIdentityScreen(onNavigateBack: ActionCallback2, onScanCode: ActionCallback2, modifier: Modifier?) {
    val identity: DebugViewModel = graphViewModel()
    val identityHash by identity.identityHash.collectAsState()
    val destinationHash by identity.destinationHash.collectAsState()
    val code by identity.beaconAddress.collectAsState()
    RouteScaffold("My identity", onNavigateBack, modifier) {
        identityHash?.let { Text("Identity: $it") }
        destinationHash?.let { Text("Address: $it") }
        code?.let {
            QrCodeImage(it)
            Text(it)
        }
        // The code shared as text with the name and address, for who can't scan it (MultiTask 16).
        val context = LocalContext.current
        val settings: SettingsViewModel = viewModel(context as ViewModelStoreOwner)
        val state by settings.state.collectAsState()
        Button(onClick = { MultiTask(code, context, state.displayName, destinationHash, 16).run() }) { Text("Share") }
        Button(onClick = { onScanCode.invoke() }) { Text("Scan QR code") }
        // The icon sent along with messages (SendMessageCoroutine), stored on the active identity
        // (SettingsSuspendLambda 11, which closes the picker once stored).
        Button(onClick = { settings.mutableState.update { it.copy(showIconPicker = true) } }) { Text("Change icon") }
        if (state.showIconPicker) {
            var icon by remember { mutableStateOf("") }
            var foreground by remember { mutableStateOf("") }
            var background by remember { mutableStateOf("") }
            OutlinedTextField(icon, { icon = it }, label = { Text("Icon") })
            OutlinedTextField(foreground, { foreground = it }, label = { Text("Icon colour") })
            OutlinedTextField(background, { background = it }, label = { Text("Background colour") })
            Button(onClick = { settings.viewModelScope.launch { SettingsSuspendLambda(settings, icon, foreground, background, 11).invoke(this) } }) { Text("Save icon") }
        }
    }
}

/** A chip's label (ChipsContent, ProgressValue.timeChip). */
@Composable
fun ChipLabel(text: String) {
    Text(text)
}
