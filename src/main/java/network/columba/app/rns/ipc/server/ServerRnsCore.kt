/*
 * Serves the core binder interface by moving each call off the binder thread. Each method launches
 * a coroutine on scope and returns at once, and the coroutine answers through the callback the
 * caller passed. All methods except requestPath and announce hand the work to shared coroutine or
 * lambda classes that receive this server, most of them together with a number that selects the
 * operation. Those two methods call impl directly through the private answer helper. The class
 * holds no state besides impl and scope.
 */
package network.columba.app.rns.ipc.server

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import network.columba.app.rns.ipc.IRnsCore
import network.columba.app.rns.ipc.callback.IRnsBoolCallback
import network.columba.app.rns.ipc.callback.IRnsByteArrayCallback
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.callback.IRnsStringListCallback
import unnamed.BridgeSuspendLambda
import unnamed.CallbackUtils
import unnamed.CoreApi
import unnamed.CoroutineLauncher
import unnamed.DataOperation
import unnamed.NamedOperation
import unnamed.ServiceCallCoroutine
import unnamed.SettingsSuspendLambda
import unnamed.TransportTarget
import unnamed.rnsCallIdentityCoroutine
import unnamed.rnsCallPingCoroutine
import unnamed.rnsCallStartCoroutine

/**
 * Binder side of IRnsCore: each call returns at once and its body runs on [scope], answering
 * through the caller's callback.
 */
class ServerRnsCore(
    @JvmField val impl: CoreApi,
    private val scope: CoroutineScope,
) : IRnsCore.Stub() {
    override fun getIdentity(callback: IRnsResultCallback) {
        scope.launch { callback.rnsCallIdentityCoroutine(this@ServerRnsCore) }
    }

    override fun start(callback: IRnsResultCallback) {
        scope.launch { callback.rnsCallStartCoroutine(this@ServerRnsCore) }
    }

    override fun ping(callback: IRnsResultCallback) {
        scope.launch { callback.rnsCallPingCoroutine(this@ServerRnsCore) }
    }

    /**
     * These seven methods differ only in the variant number, 0 to 6, that they pass through call
     * to ServiceCallCoroutine. Each number must therefore stay paired with its method.
     */
    override fun exportIdentity(argument: String, callback: IRnsResultCallback) = call(0, argument, callback)

    override fun submitRequest(argument: String, callback: IRnsResultCallback) = call(1, argument, callback)

    override fun requestDetails(argument: String, callback: IRnsResultCallback) = call(2, argument, callback)

    override fun recallIdentity(argument: String, callback: IRnsResultCallback) = call(3, argument, callback)

    override fun setActive(argument: String, callback: IRnsResultCallback) = call(4, argument, callback)

    override fun registerIdentity(argument: String, callback: IRnsResultCallback) = call(5, argument, callback)

    override fun clearTicketCache(argument: String, callback: IRnsResultCallback) = call(6, argument, callback)

    override fun requestBytes(callback: IRnsByteArrayCallback) {
        // Kinds 2, 3 and 4 here, and kind 5 in ServerRnsLxmf, go to the same BridgeSuspendLambda
        // class, which also receives this server. The kind is the only thing that tells these
        // three calls apart.
        CoroutineLauncher.launch(scope, null, null, BridgeSuspendLambda(callback, null, this, 2), 3)
    }

    override fun requestStringList(callback: IRnsStringListCallback) {
        CoroutineLauncher.launch(scope, null, null, BridgeSuspendLambda(callback, null, this, 3), 3)
    }

    override fun requestFlag(callback: IRnsBoolCallback) {
        CoroutineLauncher.launch(scope, null, null, BridgeSuspendLambda(callback, null, this, 4), 3)
    }

    override fun sendToTarget(target: TransportTarget, payload: ByteArray, callback: IRnsResultCallback) {
        // The five methods from here down use SettingsSuspendLambda kinds 2 to 6. Each passes its
        // two arguments in the order that its kind reads them; for kind 2 that is the target, then
        // the payload.
        scope.launch { SettingsSuspendLambda(callback, this@ServerRnsCore, target, payload, 2).invoke(this) }
    }

    // The kinds 3 and 4 bodies read the hash third and the name fourth.
    override fun queryBytes(name: String, hash: ByteArray, callback: IRnsByteArrayCallback) {
        scope.launch { SettingsSuspendLambda(callback, this@ServerRnsCore, hash, name, 3).invoke(this) }
    }

    override fun queryMap(name: String, hash: ByteArray, callback: IRnsResultCallback) {
        scope.launch { SettingsSuspendLambda(callback, this@ServerRnsCore, hash, name, 4).invoke(this) }
    }

    override fun performNamed(operation: NamedOperation, name: String, callback: IRnsResultCallback) {
        // For kinds 5 and 6, the operation comes third and the name or payload fourth.
        scope.launch { SettingsSuspendLambda(callback, this@ServerRnsCore, operation, name, 5).invoke(this) }
    }

    override fun performWithData(operation: DataOperation, payload: ByteArray, callback: IRnsResultCallback) {
        scope.launch { SettingsSuspendLambda(callback, this@ServerRnsCore, operation, payload, 6).invoke(this) }
    }

    /**
     * Inside this class, answer resolves to the private member below rather than to the
     * CoroutineScope.answer extension, because a member wins. The member takes a Result<Unit>,
     * while the extension takes a Bundle.
     */
    override fun requestPath(destinationHash: String, callback: IRnsResultCallback) = answer(callback) { impl.requestPath(destinationHash) }

    override fun announce(displayName: String?, callback: IRnsResultCallback) = answer(callback) { impl.announce(displayName) }

    /** Success answers with an empty bundle, a failure through onError. */
    private fun answer(callback: IRnsResultCallback, block: suspend () -> Result<Unit>) {
        scope.launch {
            // Example: a block that returns Result.success(Unit) sends a new empty Bundle to
            // onSuccess. A block that returns Result.failure(e) sends describeError(e) to onError.
            block().onSuccess { CallbackUtils.sendSuccess(callback, Bundle()) }
                .onFailure { CallbackUtils.sendError(callback, CallbackUtils.describeError(it)) }
        }
    }

    private fun call(variant: Int, argument: String, callback: IRnsResultCallback) {
        scope.launch { ServiceCallCoroutine(variant, callback, this@ServerRnsCore, argument).run() }
    }
}
