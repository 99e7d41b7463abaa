package unnamed

import android.os.Bundle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Interface administration of the running stack; answered locally by the protocol and remotely
 * by TransportAdminClient. Results that cross as a bundle are handed on as one.
 */
interface TransportAdminApi {
    val interfaceStatusChanged: Flow<Unit>
    val bleConnections: Flow<String?>
    val debugInfo: Flow<String?>
    val interfaceStatus: Flow<String?>
    val reactionReceived: Flow<String?>

    suspend fun setBatteryProfile(profile: BatteryProfile)

    suspend fun reloadInterfaces(interfaces: List<InterfaceConfig2>): Bundle

    suspend fun setDiscoveryEnabled(enabled: Boolean)

    suspend fun setAutoconnectLimit(maxConnections: Int)

    suspend fun setAutoconnectIfacOnly(enabled: Boolean)

    suspend fun getDiscoveredInterfaces(): Bundle

    suspend fun isDiscoveryEnabled(): Boolean

    suspend fun getAutoconnectedEndpoints(): Iterable<String>

    suspend fun isSharedInstanceAvailable(): Boolean

    suspend fun isHostingSharedInstance(): Boolean

    suspend fun getDebugInfo(): Bundle

    suspend fun getFailedInterfaces(): Bundle

    suspend fun getInterfaceStats(interfaceName: String): Bundle

    suspend fun reconnectRNodeInterface(): Bundle

    suspend fun getRNodeRssi(): Int

    suspend fun getBleConnectionDetails(): String?

    /** Whether the backend service is bound; a client or the local stack answering means it is. */
    val serviceConnectedFlow: Flow<Boolean> get() = flowOf(true)

    /** The stack's transport runs while this app hosts the shared instance or uses one that is up. */
    suspend fun isTransportRunning(): Boolean = isHostingSharedInstance() || isSharedInstanceAvailable()
}
