package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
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
     * Each suspend call waits for source to emit a non-null connection, so calls made before a
     * connection exists suspend rather than fail.
     */
    override suspend fun connect(address: String): AdminResponse =
        fetchState().adminApi().connect(address)

    override suspend fun probe(): AdminResponse = fetchState().adminApi().probe()

    override suspend fun reset(): AdminResponse = fetchState().adminApi().reset()

    override suspend fun sync(): AdminResponse = fetchState().adminApi().sync()

    override suspend fun flush(): AdminResponse = fetchState().adminApi().flush()

    override suspend fun setRadio(enabled: Boolean) {
        fetchState().adminApi().setRadio(enabled)
    }

    override suspend fun setPromiscuous(enabled: Boolean) {
        fetchState().adminApi().setPromiscuous(enabled)
    }

    override suspend fun reboot(): AdminResponse = fetchState().adminApi().reboot()

    override suspend fun disconnect() {
        fetchState().adminApi().disconnect()
    }

    // Waits for the first non-null connection
    suspend fun fetchState(): RnsBackendConnection = source.filterNotNull().first()

    override suspend fun retrieveLog(): AdminResponse = fetchState().adminApi().retrieveLog()

    override suspend fun close(): AdminResponse = fetchState().adminApi().close()

    /**
     * flatMapLatest drops the previous connection's flow when a new connection appears. Eagerly
     * starts collecting in scope at construction, and shareIn's default replay of 0 means late
     * subscribers miss earlier values.
     */
    override val primaryFlow: SharedFlow<Any?> =
        source.filterNotNull()
            .flatMapLatest { connection -> connection.adminApi().primaryFlow }
            .shareIn(scope, SharingStarted.Eagerly)

    override val hashFlow: SharedFlow<ByteArray?> =
        source.filterNotNull()
            .flatMapLatest { connection -> connection.adminApi().hashFlow }
            .shareIn(scope, SharingStarted.Eagerly)

    override val versionFlow: SharedFlow<RnsVersion?> =
        source.filterNotNull()
            .flatMapLatest { connection -> connection.adminApi().versionFlow }
            .shareIn(scope, SharingStarted.Eagerly)

    override val configFlow: SharedFlow<IErrorMap?> =
        source.filterNotNull()
            .flatMapLatest { connection -> connection.adminApi().configFlow }
            .shareIn(scope, SharingStarted.Eagerly)

    override val modeFlow: SharedFlow<AdminState> =
        source.filterNotNull()
            .flatMapLatest { connection -> connection.adminApi().modeFlow }
            .shareIn(scope, SharingStarted.Eagerly)

    /**
     * Non-suspending reads use the current connection only and return -100 or "[]" when there is
     * none, instead of waiting.
     */
    override fun getStateCode(): Int = source.state.value?.adminApi()?.getStateCode() ?: -100

    override fun describeState(): String =
        source.state.value?.adminApi()?.describeState() ?: "[]"

    override suspend fun applyConfig(payload: List<Any?>) {
        fetchState().adminApi().applyConfig(payload)
    }

    /**
     * This returns at once because the call is launched in scope. The profile is applied only when
     * a connection appears, and any failure ends up in scope, not with the caller.
     */
    override fun setBatteryProfile(profile: BatteryProfile) {
        scope.launch {
            fetchState().adminApi().setBatteryProfile(profile)
        }
    }

    override suspend fun selectRegion(regionId: Int) {
        fetchState().adminApi().selectRegion(regionId)
    }
}
