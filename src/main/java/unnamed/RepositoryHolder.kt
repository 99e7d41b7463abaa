package unnamed

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import network.columba.app.service.InterfaceConfigManager
import network.columba.app.service.manager.InterfaceTransportObserver
import org.json.JSONObject

/**
 * The interface management screen's view model: the stored interfaces as cards, the editor's form,
 * saving an interface, turning one on or off, and handing the stored set to the running stack
 * (SyncInterfacesJob holds the steps).
 */
class RepositoryHolder(
    val repository: ListState,
    val interfaceConfigManager: InterfaceConfigManager,
    /** The backend; its status is whether the shared instance is online. */
    val statusSource: ConnectionResult,
    val reticulumProtocol: TransportAdminApi,
    val transportStateManager: InterfaceTransportObserver,
) : ViewModel() {
    @JvmField
    val uiState = MutableStateFlow(InterfaceUiState())

    /** The editor's form; the type picker (MultiActionLambda 3) writes it from Java. */
    @JvmField
    val formState = MutableStateFlow(ContactListState())

    /** SyncInterfacesJob's name for the screen state. */
    val __state_contactListState: MutableStateFlow<InterfaceUiState> get() = uiState

    private val jobs = SyncInterfacesJob(this)

    init {
        // Whether each stored interface is online, asked of the running stack as the list opens
        viewModelScope.launch { jobs.runStage0() }
        viewModelScope.launch { jobs.runStage3() }
        viewModelScope.launch { jobs.runStage4() }
        viewModelScope.launch { jobs.runStage5() }
        viewModelScope.launch { jobs.runStage6() }
        // The discovered interfaces, counted by status, and whether discovery is on; again at each change the stack tells
        viewModelScope.launch {
            reticulumProtocol.observeNetworkStatus().onStart { emit(Unit) }.collect {
                suspendCoroutineUninterceptedOrReturn<Any?> { InterfaceDiscoveryJob(this@RepositoryHolder, it).invoke(this, it) }
            }
        }
    }

    /** Restarts the stack's interfaces from the stored set (the Apply button). */
    fun applyChanges() {
        viewModelScope.launch { jobs.runStage2() }
    }

    /** Saves the editor's interface. */
    fun saveInterface() {
        viewModelScope.launch { jobs.runStage7() }
    }

    /** Turns the interface [id] on or off; turning on one that needs Bluetooth is refused until its permissions are held. */
    suspend fun toggleInterface(id: Long, enabled: Boolean, blePermissionsGranted: Boolean) {
        val record = repository.allInterfaces.first().firstOrNull { it.id == id } ?: return
        if (enabled && !blePermissionsGranted && PermissionChecks.needsBlePermission(record)) {
            showError("Bluetooth permissions are required to enable ${record.name}")
            return
        }
        repository.setInterfaceEnabled(id, enabled)
        unsuspendFlows()
    }

    /** Hands the stored interfaces to the running stack without restarting it. */
    fun unsuspendFlows() {
        viewModelScope.launch { jobs.runStage8() }
    }

    /** Asks the running stack again whether each stored interface is online. */
    fun completeApiCall() {
        viewModelScope.launch {
            try {
                val online = uiState.value.interfaces.associate { record ->
                    record.name to reticulumProtocol.getInterfaceStats(record.name).getBoolean("online", false)
                }
                uiState.update { it.copy(interfaceOnline = it.interfaceOnline + online) }
            } catch (e: Exception) {
                Log.w("InterfaceMgmtVM", "Failed to refresh interface status: " + e.message)
            }
        }
    }

    /**
     * InterfaceDiscoveryJob 2 calls these two in their compiled form, handing its own continuation.
     * The discovered interfaces come as the bundle's "interfaces" list, one bundle each.
     */
    fun isDiscoveryEnabled(continuation: Continuation<Any?>): Any? =
        (suspend { reticulumProtocol.isDiscoveryEnabled() }).startCoroutineUninterceptedOrReturn(continuation)

    fun getDiscoveredInterfaces(continuation: Continuation<Any?>): Any? =
        (suspend { reticulumProtocol.discoveredInterfaces() }).startCoroutineUninterceptedOrReturn(continuation)

    /** The editor's form back at its defaults (a new Auto interface). */
    fun resetState() {
        formState.value = ContactListState()
    }

    /** Opens the editor on [record]'s settings, or on a new interface when it is null. */
    fun openInterfaceEditor(record: InterfaceRecord?) {
        val form = ContactListState(name = record?.name.orEmpty(), type = record?.type ?: "AutoInterface", enabled = record?.enabled ?: true)
        formState.value = when (val config = record?.let { InterfaceConfig.fromRecord(it) }) {
            is AutoInterfaceConfig -> form.copy(groupId = config.groupId, discoveryScope = config.discoveryScope)
            is TcpClientConfig -> form.copy(targetHost = config.targetHost, targetPort = config.targetPort.toString())
            is TcpServerConfig -> form.copy(listenIp = config.listenIp, listenPort = config.listenPort.toString())
            is UdpConfig -> form.copy(listenIp = config.listenIp, listenPort = config.listenPort.toString())
            is AndroidBleConfig -> form.copy(deviceName = config.deviceName, maxConnections = config.maxConnections.toString())
            is RNodeConfig -> form.copy(
                connectionMode = config.connectionMode, targetDeviceName = config.targetDeviceName, tcpHost = config.tcpHost,
                tcpPort = config.tcpPort.toString(), frequency = config.frequency.toString(), bandwidth = config.bandwidth.toString(),
                txPower = config.txPower.toString(), spreadingFactor = config.spreadingFactor.toString(), codingRate = config.codingRate.toString(),
            )
            null -> form
        }
        uiState.update { it.copy(showEditor = true, editingInterface = record, successMessage = null, errorMessage = null) }
    }

    fun closeInterfaceEditor() {
        uiState.update { it.copy(showEditor = false, editingInterface = null) }
        resetState()
    }

    fun showSuccess(message: String) {
        uiState.update { it.copy(successMessage = message) }
    }

    fun showError(message: String) {
        uiState.update { it.copy(errorMessage = message) }
    }

    /** The interface the form describes; an unknown kind or a number that does not parse throws. */
    fun buildInterfaceConfigFromState(form: ContactListState): InterfaceConfig = when (form.type) {
        "AutoInterface" -> AutoInterfaceConfig(form.name, form.enabled, form.groupId, form.discoveryScope)
        "TCPClient" -> TcpClientConfig(form.name, form.enabled, form.targetHost, form.targetPort.toInt())
        "TCPServer" -> TcpServerConfig(form.name, form.enabled, form.listenIp, form.listenPort.toInt())
        "UDP" -> UdpConfig(form.name, form.enabled, form.listenIp, form.listenPort.toInt())
        "AndroidBLE" -> AndroidBleConfig(form.name, form.enabled, form.deviceName, form.maxConnections.toInt())
        "RNode" -> RNodeConfig(
            form.name, form.enabled, form.connectionMode, form.targetDeviceName, form.tcpHost, form.tcpPort.toInt(),
            form.frequency.toLongOrNull() ?: 0L, form.bandwidth.toLongOrNull() ?: 0L, form.txPower.toIntOrNull() ?: 0,
            form.spreadingFactor.toIntOrNull() ?: 0, form.codingRate.toIntOrNull() ?: 0,
        )
        else -> throw IllegalArgumentException("Unknown interface type: " + form.type)
    }
}

/** The stored interfaces as the stack takes them, every one with its enabled flag. */
fun toNativeInterfaceConfigs(records: List<InterfaceRecord>, transport: String): List<InterfaceConfig2> {
    Log.d("InterfaceMgmtVM", "Syncing ${records.size} interfaces to the stack (network: $transport)")
    return records.map { InterfaceConfig2(it.name, it.type, it.enabled, it.configJson) }
}

/** The interfaces the stack heard announced, as it lists them. */
@Suppress("DEPRECATION")
suspend fun TransportAdminApi.discoveredInterfaces(): List<InterfaceInfo> =
    getDiscoveredInterfaces().getParcelableArrayList<Bundle>("interfaces").orEmpty().map {
        InterfaceInfo(
            it.getString("name", ""), it.getString("type", ""), it.getString("reachable_on"),
            if (it.containsKey("port")) it.getInt("port") else null, it.getString("status", "unknown"),
            it.get("latitude") as Double?, it.get("longitude") as Double?, it.get("frequency") as Long?,
            it.get("bandwidth") as Long?, it.get("spreading_factor") as Int?, it.get("coding_rate") as Int?,
        )
    }

/** The view model's names for the transport admin calls. */
fun TransportAdminApi.observeInterfaceStatus(): Flow<String?> = interfaceStatus

fun TransportAdminApi.observeNetworkStatus(): Flow<Unit> = interfaceStatusChanged

suspend fun TransportAdminApi.updateInterfaces(configs: List<InterfaceConfig2>): Bundle = reloadInterfaces(configs)

/** combine's transform in SyncInterfacesJob 3: the screen state with the stored interfaces and their counts. */
class FlowBuilder(
    private val viewModel: RepositoryHolder,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (List<InterfaceRecord>, Int, Int) -> InterfaceUiState {
    override suspend fun invoke(interfaces: List<InterfaceRecord>, total: Int, enabled: Int): InterfaceUiState =
        viewModel.uiState.value.copy(interfaces = interfaces, totalCount = total, enabledCount = enabled)
}

/**
 * The collectors of SyncInterfacesJob 3 to 6, by [kind]: 0 the stored interfaces, 1 whether the
 * shared instance is online, 2 the stack's interface status (JSON, online flag by name), 3 a
 * change of the network, which asks the stack again.
 */
class FlowCollectorStub(private val viewModel: RepositoryHolder, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val state = viewModel.uiState
        when (kind) {
            0 -> state.value = value as InterfaceUiState
            1 -> state.update { it.copy(isSharedInstanceOnline = value as Boolean) }
            2 -> if (value != null) {
                val json = JSONObject(value as String)
                val online = json.keys().asSequence().associateWith { json.optBoolean(it) }
                state.update { it.copy(interfaceOnline = it.interfaceOnline + online) }
            }
            else -> viewModel.completeApiCall()
        }
    }
}

/** applyInterfaceChanges' progress listener: each step goes to the log. */
class ApplyChangesCallback(
    @Suppress("unused") private val viewModel: RepositoryHolder,
    @Suppress("unused") private val kind: Int,
) : (String) -> Unit {
    override fun invoke(step: String) {
        Log.d("InterfaceMgmtVM", "Apply: $step")
    }
}
