package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import network.columba.app.rns.ipc.IRnsBackend

/**
 * The backend outside the ":reticulum" process: binds the backend service and talks to it over
 * IRnsBackend. Its APIs exist at once; their calls wait until the binding is up.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class RemoteRnsBackend(
    private val context: Context,
    private val scope: CoroutineScope,
) : ConnectionResult {
    /** The connected client, or null while the service is not bound. */
    private val connection = MutableStateFlow<RnsBackendConnection?>(null)

    private val core = DeferredCoreApi(connection)
    private val lxmf = DeferredLxmfApi(connection, scope)
    private val telephony = DeferredTelephonyApi(connection)
    private val telemetry = DeferredTelemetryApi(connection)
    private val nomadnet = DeferredNomadnetApi(connection)
    private val transportAdmin = CoroutineDeviceStore(connection, scope)

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val backend = IRnsBackend.Stub.asInterface(binder) ?: return
            val client = RnsBackendClient(scope, File(context.cacheDir, "rns-payloads"))
            scope.launch {
                // A failed connect leaves the APIs waiting; the next binding tries again.
                runCatching { client.connect(backend) }
                    .onSuccess { connection.value = client }
                    .onFailure { Log.w("RemoteRnsBackend", "Could not connect to the backend", it) }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            connection.value = null
        }
    }

    init {
        // By name, so the UI process does not load the service class.
        val intent = Intent().setClassName(context, SERVICE_CLASS)
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /** Whether a shared RNS instance is online, as the backend reports it, asked again every few seconds: each change comes once. */
    override fun observeStatus(): Flow<Boolean> =
        connection.filterNotNull().flatMapLatest { client ->
            flow {
                while (true) {
                    emit(client.transportAdmin.isSharedInstanceAvailable())
                    delay(SHARED_INSTANCE_CHECK_MS)
                }
            }.distinctUntilChanged()
        }

    override fun coreApi(): CoreApi = core

    override fun lxmfApi(): LxmfApi = lxmf

    override fun telephonyApi(): TelephonyApi = telephony

    override fun telemetryApi(): TelemetryApi = telemetry

    override fun nomadnetApi(): NomadnetApi = nomadnet

    override fun interfaceRepository(): TransportAdminApi = transportAdmin

    override val isConnectedFlow: Flow<Boolean> = connection.map { it != null }

    override val capabilitiesFlow: Flow<CapabilitiesInfo> = connection.filterNotNull().flatMapLatest { it.forwardedFlow(0) }

    companion object {
        const val SERVICE_CLASS = "network.columba.app.rns.host.ReticulumService"
        private const val SHARED_INSTANCE_CHECK_MS = 5_000L
    }
}
