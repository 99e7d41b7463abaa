package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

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

/** The connection's flow number [variant] as collectBleState forwards it (the numbers are there). */
@Suppress("UNCHECKED_CAST")
fun <T> RnsBackendConnection.forwardedFlow(variant: Int): Flow<T> =
    flow<Any?> { collectBleState(variant, this@forwardedFlow) } as Flow<T>
