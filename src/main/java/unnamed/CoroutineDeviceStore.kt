/*
 * Implements the transport admin interface by forwarding every call and stream to the admin object
 * of whichever backend connection the StateFlow currently holds. Most suspend calls wait until a
 * non-null connection appears and then use it. The RSSI and BLE-detail reads return defaults
 * instead of waiting. The event streams follow the newest connection through flatMapLatest and are
 * shared eagerly in the given scope, so each one subscribes upstream once and stays active for as
 * long as that scope lives.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

/**
 * Delegates every admin call and flow to the admin API of the current backend connection.
 *
 * @param scope The coroutine scope for execution.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class CoroutineDeviceStore(
    private val source: StateFlow<RnsBackendConnection?>,
    private val scope: CoroutineScope,
) : TransportAdminApi {
    /**
     * Suspends for as long as source holds null, then calls whichever connection is present at
     * that moment. A connection change after that point does not redirect a call already in
     * progress.
     */
    override suspend fun getInterfaceStats(interfaceName: String): Bundle =
        fetchState().transportAdmin.getInterfaceStats(interfaceName)

    override suspend fun getDiscoveredInterfaces(): Bundle = fetchState().transportAdmin.getDiscoveredInterfaces()

    override suspend fun getDebugInfo(): Bundle = fetchState().transportAdmin.getDebugInfo()

    override suspend fun getFailedInterfaces(): Bundle = fetchState().transportAdmin.getFailedInterfaces()

    override suspend fun reconnectRNodeInterface(): Bundle = fetchState().transportAdmin.reconnectRNodeInterface()

    override suspend fun setDiscoveryEnabled(enabled: Boolean) {
        fetchState().transportAdmin.setDiscoveryEnabled(enabled)
    }

    override suspend fun setAutoconnectIfacOnly(enabled: Boolean) {
        fetchState().transportAdmin.setAutoconnectIfacOnly(enabled)
    }

    override suspend fun isDiscoveryEnabled(): Boolean = fetchState().transportAdmin.isDiscoveryEnabled()

    override suspend fun getAutoconnectedEndpoints(): Iterable<String> {
        return fetchState().transportAdmin.getAutoconnectedEndpoints()
    }

    // Waits for the first non-null connection
    suspend fun fetchState(): RnsBackendConnection = source.filterNotNull().first()

    override suspend fun isSharedInstanceAvailable(): Boolean = fetchState().transportAdmin.isSharedInstanceAvailable()

    override suspend fun isHostingSharedInstance(): Boolean = fetchState().transportAdmin.isHostingSharedInstance()

    /**
     * When a new non-null connection arrives, flatMapLatest cancels forwarding from the previous
     * one. A null is filtered out, so the old connection's stream keeps running until a
     * replacement arrives. With the default replay of 0, subscribers only see events emitted after
     * they subscribe. The five streams differ only in the number passed to forwardedFlow and in
     * their element type.
     */
    override val interfaceStatusChanged: SharedFlow<Unit> =
        source.filterNotNull()
            .flatMapLatest { connection -> connection.forwardedFlow<Unit>(17) }
            .shareIn(scope, SharingStarted.Eagerly)

    override val bleConnections: SharedFlow<String?> =
        source.filterNotNull()
            .flatMapLatest { connection -> connection.forwardedFlow<String?>(18) }
            .shareIn(scope, SharingStarted.Eagerly)

    override val debugInfo: SharedFlow<String?> =
        source.filterNotNull()
            .flatMapLatest { connection -> connection.forwardedFlow<String?>(19) }
            .shareIn(scope, SharingStarted.Eagerly)

    override val interfaceStatus: SharedFlow<String?> =
        source.filterNotNull()
            .flatMapLatest { connection -> connection.forwardedFlow<String?>(20) }
            .shareIn(scope, SharingStarted.Eagerly)

    override val reactionReceived: SharedFlow<String?> =
        source.filterNotNull()
            .flatMapLatest { connection -> connection.forwardedFlow<String?>(21) }
            .shareIn(scope, SharingStarted.Eagerly)

    /**
     * These two reads use the current connection only and return -100 or "[]" when there is
     * none, instead of waiting.
     */
    override suspend fun getRNodeRssi(): Int = source.value?.transportAdmin?.getRNodeRssi() ?: -100

    /**
     * The ?: covers the whole chain, so "[]" is also returned when a connection is present but its
     * getBleConnectionDetails returns null.
     */
    override suspend fun getBleConnectionDetails(): String? =
        source.value?.transportAdmin?.getBleConnectionDetails() ?: "[]"

    override suspend fun reloadInterfaces(payload: List<InterfaceConfig2>): Bundle {
        return fetchState().transportAdmin.reloadInterfaces(payload)
    }

    /**
     * Unlike the other setters, this returns at once. The launched coroutine waits for a
     * connection on its own, and any exception it throws goes to the scope rather than to this
     * caller.
     */
    override suspend fun setBatteryProfile(profile: BatteryProfile) {
        scope.launch {
            fetchState().transportAdmin.setBatteryProfile(profile)
        }
    }

    override suspend fun setAutoconnectLimit(maxConnections: Int) {
        fetchState().transportAdmin.setAutoconnectLimit(maxConnections)
    }

    // Whether a connection is there (the calls above wait for one while it is not)
    override val serviceConnectedFlow: Flow<Boolean> = source.map { it != null }
}
