package unnamed

import kotlinx.coroutines.flow.Flow

/** The backend's six APIs as the UI process holds them once bound, and its capabilities. */
interface RnsBackendConnection {
    val core: CoreApi
    val lxmf: LxmfApi
    val telephony: TelephonyApi
    val telemetry: TelemetryApi
    val nomadnet: NomadnetApi
    val transportAdmin: TransportAdminApi
    val state: Flow<CapabilitiesInfo>
}
