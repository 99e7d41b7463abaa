/*
 * Implements CoreApi by forwarding each suspend method to the matching IRnsCore call, with the
 * callback supplied by an await helper (awaitDone, awaitBundle, awaitBytes, awaitStringList or
 * awaitBool) passed as that call's last argument; the helper's value becomes the method's result.
 * Answers take three shapes: a Result for calls that only succeed or fail, a plain value for
 * bytes, string lists and flags, and a map or identity read out of a returned bundle. statusFlow
 * and compressionPresetFlow keep CoreApi's defaults, so status is polled through ping here.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import network.columba.app.rns.ipc.IRnsCore

/** CoreApi in the UI process: each call goes to the backend's IRnsCore and waits for its answer. */
class CoreClient(
    val remote: IRnsCore,
    @Suppress("unused") private val scope: CoroutineScope,
) : CoreApi {
    /**
     * runCatching turns a throw, whether from the bundle wait or from reading the identity out of
     * the bundle, into a failed Result.
     */
    override suspend fun identity(): Result<IdentityData> = runCatching { awaitBundle { remote.getIdentity(it) }.identity() }

    override suspend fun start(): Result<Unit> = awaitDone { remote.start(it) }

    override suspend fun ping(): Result<Unit> = awaitDone { remote.ping(it) }

    override suspend fun exportIdentity(argument: String): Result<Unit> = awaitDone { remote.exportIdentity(argument, it) }

    override suspend fun submitRequest(argument: String): Result<Unit> = awaitDone { remote.submitRequest(argument, it) }

    /**
     * There is no runCatching here, so a failed remote answer reaches the caller as a throw rather
     * than as a Result; on success the bundle's entries become the map.
     */
    override suspend fun requestDetails(argument: String): Map<String, Any?> =
        awaitBundle { remote.requestDetails(argument, it) }.toMap()

    override suspend fun recallIdentity(argument: String): Result<IdentityData> =
        runCatching { awaitBundle { remote.recallIdentity(argument, it) }.identity() }

    override suspend fun requestPath(destinationHash: String): Result<Unit> = awaitDone { remote.requestPath(destinationHash, it) }

    override suspend fun announce(displayName: String?): Result<Unit> = awaitDone { remote.announce(displayName, it) }

    override suspend fun setActive(argument: String): Result<Unit> = awaitDone { remote.setActive(argument, it) }

    override suspend fun registerIdentity(argument: String): Result<Unit> = awaitDone { remote.registerIdentity(argument, it) }

    override suspend fun clearTicketCache(argument: String): Result<Unit> = awaitDone { remote.clearTicketCache(argument, it) }

    override suspend fun requestBytes(): ByteArray? = awaitBytes { remote.requestBytes(it) }

    override suspend fun requestStringList(): List<String> = awaitStringList { remote.requestStringList(it) }

    override suspend fun requestFlag(): Boolean = awaitBool { remote.requestFlag(it) }

    /**
     * The TransportTarget crosses the binder along with the raw payload, and the callback again
     * goes last.
     */
    override suspend fun sendToTarget(target: TransportTarget, payload: ByteArray): Result<Unit> =
        awaitDone { remote.sendToTarget(target, payload, it) }

    override suspend fun queryBytes(name: String, hash: ByteArray): ByteArray? = awaitBytes { remote.queryBytes(name, hash, it) }

    override suspend fun queryMap(name: String, hash: ByteArray): Map<String, Any?> =
        awaitBundle { remote.queryMap(name, hash, it) }.toMap()

    override suspend fun performNamed(operation: NamedOperation, name: String): Result<Unit> =
        awaitDone { remote.performNamed(operation, name, it) }

    override suspend fun performWithData(operation: DataOperation, payload: ByteArray): Result<Unit> =
        awaitDone { remote.performWithData(operation, payload, it) }
}
