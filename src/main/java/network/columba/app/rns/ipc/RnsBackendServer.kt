/*
 * Acts as the service's root binder. Each getX call answers through its callback with the server
 * object for one sub-API, and the capability calls report a fixed list of sub-API names. All six
 * servers are built together on the first getX call from any client, and the same instances are
 * then handed to every caller. Each server wraps one API taken from backend and shares scope.
 * Every reply is sent inside the incoming call that asked for it.
 */
package network.columba.app.rns.ipc

import android.os.RemoteCallbackList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import network.columba.app.rns.ipc.callback.IRnsCapabilitiesCallback
import network.columba.app.rns.ipc.callback.IRnsCoreCallback
import network.columba.app.rns.ipc.callback.IRnsLxmfCallback
import network.columba.app.rns.ipc.callback.IRnsNomadnetCallback
import network.columba.app.rns.ipc.callback.IRnsTelemetryCallback
import network.columba.app.rns.ipc.callback.IRnsTelephonyCallback
import network.columba.app.rns.ipc.callback.IRnsTransportAdminCallback
import network.columba.app.rns.ipc.server.ServerRnsCore
import network.columba.app.rns.ipc.server.ServerRnsLxmf
import network.columba.app.rns.ipc.server.ServerRnsNomadnet
import network.columba.app.rns.ipc.server.ServerRnsTelemetry
import network.columba.app.rns.ipc.server.ServerRnsTelephony
import network.columba.app.rns.ipc.server.ServerRnsTransportAdmin
import unnamed.CapabilitiesInfo
import unnamed.ConnectionResult
import unnamed.DispatchCallable

/**
 * The root binder the service hands to bindService: gives out one server per sub-API of the
 * local [backend], built on first use, and reports the backend's capabilities.
 */
class RnsBackendServer(
    @JvmField val backend: ConnectionResult,
    @JvmField val scope: CoroutineScope,
) : IRnsBackend.Stub() {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls build the servers once; the
     * value from DispatchCallable is cast to BackendServers, and if building throws, the getX that
     * triggered it fails and the next access tries again.
     */
    private val servers by lazy { DispatchCallable(25, this).invoke() as BackendServers }

    // The sub-APIs this backend serves.
    private val capabilities = MutableStateFlow(CapabilitiesInfo(SUB_APIS))
    /**
     * RemoteCallbackList keys entries by the callback's binder and drops them when the client
     * process dies, so registering again keeps one entry and unregister matches any Proxy for the
     * same remote.
     */
    private val capabilityObservers = RemoteCallbackList<IRnsCapabilitiesCallback>()

    override fun getCore(callback: IRnsCoreCallback) = callback.onResult(servers.core)

    override fun getLxmf(callback: IRnsLxmfCallback) = callback.onLxmf(servers.lxmf)

    override fun getTelephony(callback: IRnsTelephonyCallback) = callback.onResult(servers.telephony)

    override fun getTelemetry(callback: IRnsTelemetryCallback) = callback.onResult(servers.telemetry)

    override fun getNomadnet(callback: IRnsNomadnetCallback) = callback.onResult(servers.nomadnet)

    override fun getTransportAdmin(callback: IRnsTransportAdminCallback) = callback.onResult(servers.transportAdmin)

    override fun getCapabilities(callback: IRnsCapabilitiesCallback) = callback.onResult(capabilities.value)

    // A new observer is told the current capabilities at once.
    override fun registerCapabilitiesObserver(callback: IRnsCapabilitiesCallback) {
        capabilityObservers.register(callback)
        // This is sent even when register refused a callback whose process had already died,
        // because register's result is ignored.
        callback.onResult(capabilities.value)
    }

    override fun unregisterCapabilitiesObserver(callback: IRnsCapabilitiesCallback) {
        capabilityObservers.unregister(callback)
    }

    /**
     * Groups the six servers so that one lazy value covers them all; its field order matches
     * SUB_APIS.
     */
    class BackendServers(
        val core: ServerRnsCore,
        val lxmf: ServerRnsLxmf,
        val telephony: ServerRnsTelephony,
        val telemetry: ServerRnsTelemetry,
        val nomadnet: ServerRnsNomadnet,
        val transportAdmin: ServerRnsTransportAdmin,
    )

    companion object {
        private val SUB_APIS = listOf("core", "lxmf", "telephony", "telemetry", "nomadnet", "transport_admin")

        /** Builds the six servers over the backend's APIs; run once, by the lazy above. */
        @JvmStatic
        fun lazyInit(server: RnsBackendServer): BackendServers {
            val backend = server.backend
            val scope = server.scope
            // Transport admin is the one server built from interfaceRepository rather than from an
            // Api accessor.
            return BackendServers(
                ServerRnsCore(backend.coreApi(), scope),
                ServerRnsLxmf(backend.lxmfApi(), scope),
                ServerRnsTelephony(backend.telephonyApi(), scope),
                ServerRnsTelemetry(backend.telemetryApi(), scope),
                ServerRnsNomadnet(backend.nomadnetApi(), scope),
                ServerRnsTransportAdmin(backend.interfaceRepository(), scope),
            )
        }
    }
}
