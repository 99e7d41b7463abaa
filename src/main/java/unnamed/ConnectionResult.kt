package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The mesh backend as the dependency graph hands it out: the local one over the stack in the
 * ":reticulum" process (StorageProvider), a bound one everywhere else (RemoteRnsBackend).
 */
interface ConnectionResult {
    /** Whether a shared RNS instance is online. */
    fun observeStatus(): Flow<Boolean>

    fun coreApi(): CoreApi

    fun lxmfApi(): LxmfApi

    fun telephonyApi(): TelephonyApi

    fun telemetryApi(): TelemetryApi

    fun nomadnetApi(): NomadnetApi

    fun interfaceRepository(): TransportAdminApi

    /** Whether the backend is connected; the local backend always is. */
    val isConnectedFlow: Flow<Boolean> get() = flowOf(true)

    /** What the backend offers (its sub-APIs); the local backend offers none over the binding. */
    val capabilitiesFlow: Flow<CapabilitiesInfo> get() = flowOf(CapabilitiesInfo.Empty)
}
