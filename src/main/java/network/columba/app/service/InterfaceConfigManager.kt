package network.columba.app.service

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import network.columba.app.data.db.ColumbaDatabase
import network.columba.app.service.manager.InterfaceTransportObserver
import unnamed.ConversationStore
import unnamed.CoreApi
import unnamed.IdentityRepository
import unnamed.ListState
import unnamed.MessageRepository
import unnamed.SettingsRepository
import unnamed.TransportAdminApi
import unnamed.DispatchCallable

/**
 * Applies the stored interface configuration to the running stack: every stored interface, with
 * its enabled flag, is handed to the backend, which takes down the interfaces it runs and brings
 * up the enabled ones, and the node announces itself on them.
 */
class InterfaceConfigManager(
    context: Context,
    rnsCore: CoreApi,
    private val rnsTransportAdmin: TransportAdminApi,
    private val interfaceRepository: ListState,
    identityRepository: IdentityRepository,
    identityKey: ConversationStore,
    conversationRepository: MessageRepository,
    messageCollector: MessageCollector,
    database: ColumbaDatabase,
    settingsRepository: SettingsRepository,
    private val autoAnnounceManager: AutoAnnounceManager,
    identityResolutionManager: IdentityResolutionManager,
    propagationNodeManager: PropagationNodeManager,
    private val transportObserver: InterfaceTransportObserver,
    applicationScope: CoroutineScope,
) {
    /** Two applies in a row (a double tap on Apply) run one after the other, not interleaved. */
    @Suppress("UNCHECKED_CAST")
    private val applyLock: Mutex by lazy(DispatchCallable(3, this) as () -> Mutex)

    /**
     * Pushes the stored interfaces to the running stack. [onProgress] hears each step; the result
     * carries the failure of the push, if any.
     */
    suspend fun applyInterfaceChanges(onProgress: (String) -> Unit = {}): Result<Unit> =
        applyLock.withLock {
            try {
                onProgress("Loading interface configuration")
                val configs = interfaceRepository.interfaces.first().map { it.toParcel() }
                Log.d(TAG, "Applying ${configs.size} interfaces (${configs.count { it.enabled }} enabled) " +
                    "on ${transportObserver.currentTransport()}")
                onProgress("Reloading interfaces")
                rnsTransportAdmin.reloadInterfaces(configs)
                // The mesh hears the node on its new interfaces under the active identity's name.
                autoAnnounceManager.announceNow()
                onProgress("Interfaces applied")
                Result.success(Unit)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to apply interface changes", e)
                Result.failure(e)
            }
        }

    companion object {
        private const val TAG = "InterfaceConfigManager"

        @JvmStatic
        fun lazyInit(manager: InterfaceConfigManager): Mutex = Mutex()
    }

    /**
     * Interfaces left for a manual start are kept as switched-off records, which this schema already
     * stores as such; the check only reports them.
     */
    suspend fun migrateManualFlags() {
        val manual = interfaceRepository.allInterfaces.first().count { !it.enabled }
        Log.d(TAG, "$manual interfaces wait for a manual start")
    }
}
