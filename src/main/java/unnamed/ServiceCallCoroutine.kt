package unnamed

import android.os.Bundle
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.server.ServerRnsCore

/**
 * Coroutine body that forwards [argument] to one call on the core and reports the
 * outcome through [IRnsResultCallback]. [variant] selects which call is made.
 */
class ServiceCallCoroutine(
    private val variant: Int,
    private val callback: IRnsResultCallback,
    private val core: ServerRnsCore,
    private val argument: String,
) {
    /**
     * Execute the RNS call and route result/error to callback.
     */
    suspend fun run() {
        // Every Throwable from the call, the result check or the callback lands in the catch below
        // and is reported through sendError instead of escaping run.
        try {
            when (variant) {
                0 -> {
                    val result = core.impl.exportIdentity(argument)
                    // Ordered before sendSuccess so that success is reported only if checkResult
                    // returns normally.
                    CallbackUtils.checkResult(result)
                    CallbackUtils.sendSuccess(callback, Bundle.EMPTY)
                }

                1 -> {
                    val result = core.impl.submitRequest(argument)
                    CallbackUtils.checkResult(result)
                    CallbackUtils.sendSuccess(callback, Bundle.EMPTY)
                }

                // The call returns a map that is converted into the result bundle
                2 -> {
                    val map = core.impl.requestDetails(argument)
                    CallbackUtils.sendSuccess(callback, BundleUtils.fromMap(map))
                }

                // The recalled identity is sent back under the "identity" key
                3 -> {
                    val identity = core.impl.recallIdentity(argument)
                    // A failed Result throws here, so no bundle is built and the catch reports the
                    // failure instead.
                    val identityData = identity.getOrThrow()
                    val bundle = Bundle()
                    bundle.putParcelable("identity", identityData)
                    CallbackUtils.sendSuccess(callback, bundle)
                }

                4 -> {
                    val result = core.impl.setActive(argument)
                    CallbackUtils.checkResult(result)
                    CallbackUtils.sendSuccess(callback, Bundle.EMPTY)
                }

                5 -> {
                    val result = core.impl.registerIdentity(argument)
                    CallbackUtils.checkResult(result)
                    CallbackUtils.sendSuccess(callback, Bundle.EMPTY)
                }

                else -> {
                    // Any variant other than 0 to 5, negatives included, falls through to this
                    // call.
                    val result = core.impl.clearTicketCache(argument)
                    CallbackUtils.checkResult(result)
                    CallbackUtils.sendSuccess(callback, Bundle.EMPTY)
                }
            }
        } catch (e: Throwable) {
            CallbackUtils.sendError(callback, CallbackUtils.describeError(e))
        }
    }
}
