package unnamed

/**
 * What one start of the stack runs with: where it keeps its files, whether it routes for others,
 * the identity file to load (consumed by the start), the interfaces and the propagation choices.
 */
data class ReticulumConfig(
    val storagePath: String,
    val enableTransport: Boolean = false,
    val logLevel: Int = 4,
    val identityPath: String? = null,
    val interfaces: List<InterfaceConfig2> = emptyList(),
    val preferredPropagationNode: Boolean = false,
    val usePropagation: Boolean = false,
)
