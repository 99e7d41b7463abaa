/*
 * Turns one IRnsBackend binder into six typed API objects and a live capabilities stream.
 * connect() must be called first: it asks the backend for each HAL interface in turn through a
 * one-shot callback. It wraps each returned interface in its client class, all sharing the same
 * CoroutineScope, and stores the client in a nullable field that the matching accessor reads.
 * Capabilities are read once and then kept current by a long-lived observer, and both write into
 * one MutableStateFlow. Every private fetch function turns a callback-style AIDL call into a
 * suspending call using the same pattern.
 */
package unnamed

import android.os.RemoteException
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import network.columba.app.rns.ipc.IRnsBackend
import network.columba.app.rns.ipc.callback.IRnsCapabilitiesCallback
import network.columba.app.rns.ipc.IRnsCore
import network.columba.app.rns.ipc.callback.IRnsCoreCallback
import network.columba.app.rns.ipc.IRnsLxmf
import network.columba.app.rns.ipc.callback.IRnsLxmfCallback
import network.columba.app.rns.ipc.IRnsNomadnet
import network.columba.app.rns.ipc.callback.IRnsNomadnetCallback
import network.columba.app.rns.ipc.IRnsTelemetry
import network.columba.app.rns.ipc.callback.IRnsTelemetryCallback
import network.columba.app.rns.ipc.IRnsTelephony
import network.columba.app.rns.ipc.callback.IRnsTelephonyCallback
import network.columba.app.rns.ipc.IRnsTransportAdmin
import network.columba.app.rns.ipc.callback.IRnsTransportAdminCallback

/**
 * Unified IPC client for all RnsBackend HALs via the single RnsBackend AIDL service.
 *
 * [connect] fetches every HAL handle; until then each API accessor throws.
 * Observes [IRnsBackend.registerCapabilitiesObserver] to populate [state].
 */
class RnsBackendClient(
    private val scope: CoroutineScope,
    private val storageDir: File,
) : RnsBackendConnection {
    /**
     * Null until connect() reaches the core step; while it is null the core accessor throws
     * IllegalStateException through error().
     */
    private var coreClient: CoreClient? = null

    /**
     * Returns the stored client itself, so repeated reads give the same instance until a later
     * connect() replaces it.
     */
    override val core: CoreApi
        get() = coreClient ?: error("RnsBackendClient.connect() not invoked")

    private var telemetryClient: TelemetryClient? = null

    override val telemetry: TelemetryApi
        get() = telemetryClient ?: error("RnsBackendClient.connect() not invoked")

    /**
     * Assigned second in connect(); it is the only client that also receives storageDir.
     */
    private var lxmfClient: LxmfClient? = null

    /**
     * Starts at CapabilitiesInfo.Empty, so collectors see that value before the first fetch or
     * observer push. They keep seeing it if the initial fetch fails and no push arrives.
     */
    private val stateFlow = MutableStateFlow(CapabilitiesInfo.Empty)
    /**
     * Exposes a read-only view; only this class writes stateFlow, from connect() and from the
     * observer callback.
     */
    override val state: Flow<CapabilitiesInfo>
        get() = stateFlow.asStateFlow()

    override val lxmf: LxmfApi
        get() = lxmfClient ?: error("RnsBackendClient.connect() not invoked")

    private var telephonyClient: TelephonyClient? = null

    override val telephony: TelephonyApi
        get() = telephonyClient ?: error("RnsBackendClient.connect() not invoked")

    private var transportAdminClient: TransportAdminClient? = null

    override val transportAdmin: TransportAdminApi
        get() = transportAdminClient ?: error("RnsBackendClient.connect() not invoked")

    private var nomadnetClient: NomadnetClient? = null

    override val nomadnet: NomadnetApi
        get() = nomadnetClient ?: error("RnsBackendClient.connect() not invoked")

    /**
     * Fetch all 6 HAL handles plus initial capabilities.
     * A failure while fetching the capabilities is ignored.
     */
    suspend fun connect(backend: IRnsBackend) {
        // The fetches run one after another, and if one throws, connect() stops there. Clients
        // already assigned stay set, and the accessors for later ones keep throwing. For example,
        // a RemoteException in fetchTelephony leaves core and lxmf usable, but telephony,
        // telemetry, nomadnet and transportAdmin stay unset.
        val core = fetchCore(backend)
        coreClient = CoreClient(core, scope)

        val lxmf = fetchLxmf(backend)
        lxmfClient = LxmfClient(lxmf, scope, storageDir)

        val telephony = fetchTelephony(backend)
        telephonyClient = TelephonyClient(telephony, scope)

        val telemetry = fetchTelemetry(backend)
        telemetryClient = TelemetryClient(telemetry, scope)

        val nomadnet = fetchNomadnet(backend)
        nomadnetClient = NomadnetClient(nomadnet, scope)

        val transportAdmin = fetchTransportAdmin(backend)
        transportAdminClient = TransportAdminClient(transportAdmin, scope)

        // runCatching wraps both the fetch and the assignment. If the fetch throws, the previous
        // state value stays in place and connect() still goes on to register the observer.
        runCatching { stateFlow.value = fetchCapabilities(backend) }

        // Registration runs in its own coroutine, so connect() may return before the observer is
        // registered; later pushes overwrite whatever the initial fetch stored.
        scope.launch {
            backend.registerCapabilitiesObserver(object : IRnsCapabilitiesCallback.Stub() {
                override fun onResult(capabilities: CapabilitiesInfo) {
                    // The latest push wins; MutableStateFlow ignores a value equal to its current
                    // one, so collectors are not notified of repeats.
                    stateFlow.value = capabilities
                }
            })
        }
    }

    // Each fetch resumes at most once: either from the callback or from a failed binder call.
    private suspend fun fetchCore(backend: IRnsBackend): IRnsCore =
        suspendCancellableCoroutine { cont ->
            val resumed = AtomicBoolean(false)
            // The callback and the catch block share the resumed flag. Whichever flips it first
            // resumes the continuation and the other is ignored, since resuming a continuation
            // twice would throw.
            val cb = object : IRnsCoreCallback.Stub() {
                override fun onResult(core: IRnsCore) {
                    if (resumed.compareAndSet(false, true)) cont.resume(core)
                }
            }
            // If the backend never invokes the callback and the call does not throw, the fetch
            // stays suspended until the calling coroutine is cancelled.
            try {
                backend.getCore(cb)
            } catch (e: RemoteException) {
                // Only RemoteException is caught here; any other exception thrown by getCore
                // propagates out of the suspendCancellableCoroutine block and fails the fetch
                // directly.
                if (resumed.compareAndSet(false, true)) cont.resumeWithException(e)
            }
        }

    /**
     * Uses the same one-shot bridge as fetchCore, except that the callback method is onLxmf rather
     * than onResult.
     */
    private suspend fun fetchLxmf(backend: IRnsBackend): IRnsLxmf =
        suspendCancellableCoroutine { cont ->
            val resumed = AtomicBoolean(false)
            val cb = object : IRnsLxmfCallback.Stub() {
                override fun onLxmf(lxmf: IRnsLxmf) {
                    if (resumed.compareAndSet(false, true)) cont.resume(lxmf)
                }
            }
            try {
                backend.getLxmf(cb)
            } catch (e: RemoteException) {
                if (resumed.compareAndSet(false, true)) cont.resumeWithException(e)
            }
        }

    /**
     * Uses the same bridge again; a failure here ends connect() before the telemetry, nomadnet and
     * transport admin clients are assigned.
     */
    private suspend fun fetchTelephony(backend: IRnsBackend): IRnsTelephony =
        suspendCancellableCoroutine { cont ->
            val resumed = AtomicBoolean(false)
            val cb = object : IRnsTelephonyCallback.Stub() {
                override fun onResult(telephony: IRnsTelephony) {
                    if (resumed.compareAndSet(false, true)) cont.resume(telephony)
                }
            }
            try {
                backend.getTelephony(cb)
            } catch (e: RemoteException) {
                if (resumed.compareAndSet(false, true)) cont.resumeWithException(e)
            }
        }

    private suspend fun fetchTelemetry(backend: IRnsBackend): IRnsTelemetry =
        suspendCancellableCoroutine { cont ->
            val resumed = AtomicBoolean(false)
            val cb = object : IRnsTelemetryCallback.Stub() {
                override fun onResult(telemetry: IRnsTelemetry) {
                    if (resumed.compareAndSet(false, true)) cont.resume(telemetry)
                }
            }
            try {
                backend.getTelemetry(cb)
            } catch (e: RemoteException) {
                if (resumed.compareAndSet(false, true)) cont.resumeWithException(e)
            }
        }

    private suspend fun fetchNomadnet(backend: IRnsBackend): IRnsNomadnet =
        suspendCancellableCoroutine { cont ->
            val resumed = AtomicBoolean(false)
            val cb = object : IRnsNomadnetCallback.Stub() {
                override fun onResult(nomadnet: IRnsNomadnet) {
                    if (resumed.compareAndSet(false, true)) cont.resume(nomadnet)
                }
            }
            try {
                backend.getNomadnet(cb)
            } catch (e: RemoteException) {
                if (resumed.compareAndSet(false, true)) cont.resumeWithException(e)
            }
        }

    /**
     * The last HAL fetch; once it succeeds, every accessor returns a client.
     */
    private suspend fun fetchTransportAdmin(backend: IRnsBackend): IRnsTransportAdmin =
        suspendCancellableCoroutine { cont ->
            val resumed = AtomicBoolean(false)
            val cb = object : IRnsTransportAdminCallback.Stub() {
                override fun onResult(transportAdmin: IRnsTransportAdmin) {
                    if (resumed.compareAndSet(false, true)) cont.resume(transportAdmin)
                }
            }
            try {
                backend.getTransportAdmin(cb)
            } catch (e: RemoteException) {
                if (resumed.compareAndSet(false, true)) cont.resumeWithException(e)
            }
        }

    /**
     * Used only for the initial snapshot; later values arrive through the observer registered in
     * connect().
     */
    private suspend fun fetchCapabilities(backend: IRnsBackend): CapabilitiesInfo =
        suspendCancellableCoroutine { cont ->
            val resumed = AtomicBoolean(false)
            val cb = object : IRnsCapabilitiesCallback.Stub() {
                override fun onResult(capabilities: CapabilitiesInfo) {
                    if (resumed.compareAndSet(false, true)) cont.resume(capabilities)
                }
            }
            try {
                backend.getCapabilities(cb)
            } catch (e: RemoteException) {
                // Rethrown into connect(), where runCatching discards it and stateFlow keeps its
                // previous value.
                if (resumed.compareAndSet(false, true)) cont.resumeWithException(e)
            }
        }
}
