package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * The stack's core calls, answered in the ":reticulum" process by the local protocol and in the UI
 * process by CoreClient over IRnsCore. A failed call comes back as a failed Result or a throw.
 */
interface CoreApi {
    suspend fun identity(): Result<IdentityData>

    suspend fun start(): Result<Unit>

    suspend fun ping(): Result<Unit>

    suspend fun exportIdentity(argument: String): Result<Unit>

    suspend fun submitRequest(argument: String): Result<Unit>

    suspend fun requestDetails(argument: String): Map<String, Any?>

    suspend fun recallIdentity(argument: String): Result<IdentityData>

    suspend fun setActive(argument: String): Result<Unit>

    suspend fun registerIdentity(argument: String): Result<Unit>

    suspend fun clearTicketCache(argument: String): Result<Unit>

    suspend fun requestBytes(): ByteArray?

    suspend fun requestStringList(): List<String>

    suspend fun requestFlag(): Boolean

    suspend fun sendToTarget(target: TransportTarget, payload: ByteArray): Result<Unit>

    suspend fun queryBytes(name: String, hash: ByteArray): ByteArray?

    suspend fun queryMap(name: String, hash: ByteArray): Map<String, Any?>

    suspend fun performNamed(operation: NamedOperation, name: String): Result<Unit>

    suspend fun performWithData(operation: DataOperation, payload: ByteArray): Result<Unit>
    /** Asks the network for a path to the destination; its announce then brings its key. */
    suspend fun requestPath(destinationHash: String): Result<Unit>
    /** Announces this node's delivery destination under the display name. */
    suspend fun announce(displayName: String?): Result<Unit>

    /** The stack's status as pings answer it, asked every two seconds so that a later change shows: connected when it answers, an error otherwise. */
    val statusFlow: Flow<NetworkStatus>
        get() = flow {
            while (true) {
                emit(ping().fold({ NetworkStatusConnected.INSTANCE }, { NetworkStatusError(it.message ?: "Unknown error") }))
                delay(2_000)
            }
        }

    /** The core holds no image preset of its own; null leaves the screen on the default (AUTO is MEDIUM). */
    val compressionPresetFlow: Flow<ImageCompressionPreset?> get() = flowOf(null)
}
