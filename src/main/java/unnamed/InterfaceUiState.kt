package unnamed

/**
 * The interface management screen (RepositoryHolder.uiState): the stored interfaces with their
 * counts and online state, the apply progress, the open editor, and the discovered-interface
 * counts that InterfaceDiscoveryJob 2 loads.
 */
data class InterfaceUiState(
    val interfaces: List<InterfaceRecord> = emptyList(),
    val totalCount: Int = 0,
    val enabledCount: Int = 0,
    /** Online state of each running interface by its name, as the stack last reported it. */
    val interfaceOnline: Map<String, Boolean> = emptyMap(),
    val isSharedInstanceOnline: Boolean = false,
    val isApplyingChanges: Boolean = false,
    val hasPendingChanges: Boolean = false,
    val errorMessage: String? = null,
    val successMessage: String? = null,
    val showEditor: Boolean = false,
    val editingInterface: InterfaceRecord? = null,
    val discoveredInterfaceCount: Int = 0,
    val availableInterfaceCount: Int = 0,
    val unknownInterfaceCount: Int = 0,
    val staleInterfaceCount: Int = 0,
    val isDiscoveryEnabled: Boolean = false,
)

/** One interface the stack heard announced: its name, kind, address, "available", "unknown" or "stale", position and radio values. */
data class InterfaceInfo(
    val name: String,
    val type: String,
    val reachableOn: String?,
    val port: Int?,
    val status: String,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val frequency: Long? = null,
    val bandwidth: Long? = null,
    val spreadingFactor: Int? = null,
    val codingRate: Int? = null,
)
