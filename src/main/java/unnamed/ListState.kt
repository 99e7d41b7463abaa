package unnamed

import android.util.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.json.JSONObject

/**
 * The configured network interfaces (interface_database), as records for the cards and as
 * configs for the editors and the stack. The dependency graph builds it as ListState.
 */
class ListState(private val dao: InterfaceDao) {
    /** Every stored interface in display order, enabled or not. */
    val allInterfaces: Flow<List<InterfaceRecord>> = dao.getAllInterfaces()

    val interfaces: Flow<List<InterfaceConfig>> = allInterfaces.map { records -> records.mapNotNull(::toConfig) }

    val enabledInterfaces: Flow<List<InterfaceConfig>> = interfaces.map { configs -> configs.filter { it.enabled } }

    val interfaceCount: Flow<Int> = allInterfaces.map { it.size }

    val enabledInterfaceCount: Flow<Int> = allInterfaces.map { records -> records.count { it.enabled } }

    /** Names of the interfaces marked "bootstrap_only": used to reach the network until discovered ones are up. */
    val bootstrapInterfaces: Flow<List<String>> = allInterfaces.map { records ->
        records.filter { JSONObject(it.configJson.ifBlank { "{}" }).optBoolean("bootstrap_only") }.map { it.name }
    }

    /** Adds [config] after the stored ones; returns its id. */
    suspend fun insertInterface(config: InterfaceConfig): Long {
        val order = allInterfaces.first().maxOfOrNull { it.displayOrder + 1 } ?: 0
        return dao.insertInterface(config.toRecord(0L, order))
    }

    /** Replaces the interface [id] with [config], keeping its place in the list. */
    suspend fun updateInterface(id: Long, config: InterfaceConfig) {
        val order = dao.getInterfaceById(id)?.displayOrder ?: 0
        dao.insertInterface(config.toRecord(id, order))
    }

    suspend fun setInterfaceEnabled(id: Long, enabled: Boolean) = dao.setInterfaceEnabled(id, enabled)

    suspend fun deleteInterface(id: Long) = dao.deleteInterface(id)

    suspend fun getInterfaceById(id: Long): InterfaceConfig? = dao.getInterfaceById(id)?.let(::toConfig)

    private fun toConfig(record: InterfaceRecord): InterfaceConfig? =
        InterfaceConfig.fromRecord(record).also {
            if (it == null) Log.w("InterfaceRepository", "Skipping interface ${record.name} of unknown type ${record.type}")
        }

    /** The stored interfaces as the settings screen lists them. */
    val interfacesFlow: Flow<List<InterfaceRecord>> get() = allInterfaces

    /** Whether some stored interface is switched off, so waits for the user to start it. */
    val communityManualStartFlow: Flow<Boolean> = allInterfaces.map { records -> records.any { !it.enabled } }
}
