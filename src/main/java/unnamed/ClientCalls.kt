package unnamed

import android.os.Bundle
import android.os.IInterface
import android.os.Parcelable
import android.os.RemoteException
import android.util.Log
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.suspendCancellableCoroutine
import network.columba.app.rns.ipc.callback.IRnsBoolCallback
import network.columba.app.rns.ipc.callback.IRnsByteArrayCallback
import network.columba.app.rns.ipc.callback.IRnsFloatCallback
import network.columba.app.rns.ipc.callback.IRnsIntCallback
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.callback.IRnsStringCallback
import network.columba.app.rns.ipc.callback.IRnsStringListCallback

// UI-side halves of the backend calls: each sends one call with a callback and suspends until
// the backend answers. An onError answer is thrown as RnsRemoteException.

/** An error the backend answered through onError; only its message crossed the Binder. */
class RnsRemoteException(message: String?) : Exception(message)

private fun CancellableContinuation<*>.fail(error: RnsError) = resumeWithException(RnsRemoteException(error.message))

suspend fun awaitBundle(call: (IRnsResultCallback) -> Unit): Bundle =
    suspendCancellableCoroutine { cont ->
        call(object : IRnsResultCallback.Stub() {
            override fun onSuccess(result: Bundle) = cont.resume(result)

            override fun onError(error: RnsError) = cont.fail(error)
        })
    }

/** For calls that answer with an empty bundle. */
suspend fun awaitDone(call: (IRnsResultCallback) -> Unit): Result<Unit> = runCatching { awaitBundle(call) }

suspend fun awaitBytes(call: (IRnsByteArrayCallback) -> Unit): ByteArray? =
    suspendCancellableCoroutine { cont ->
        call(object : IRnsByteArrayCallback.Stub() {
            override fun onSuccess(value: ByteArray?) = cont.resume(value)

            override fun onError(error: RnsError) = cont.fail(error)
        })
    }

suspend fun awaitStringList(call: (IRnsStringListCallback) -> Unit): List<String> =
    suspendCancellableCoroutine { cont ->
        call(object : IRnsStringListCallback.Stub() {
            override fun onSuccess(value: List<String>) = cont.resume(value)

            override fun onError(error: RnsError) = cont.fail(error)
        })
    }

suspend fun awaitBool(call: (IRnsBoolCallback) -> Unit): Boolean =
    suspendCancellableCoroutine { cont ->
        call(object : IRnsBoolCallback.Stub() {
            override fun onSuccess(value: Boolean) = cont.resume(value)

            override fun onError(error: RnsError) = cont.fail(error)
        })
    }

suspend fun awaitString(call: (IRnsStringCallback) -> Unit): String? =
    suspendCancellableCoroutine { cont ->
        call(object : IRnsStringCallback.Stub() {
            override fun onSuccess(value: String?) = cont.resume(value)

            override fun onError(error: RnsError) = cont.fail(error)
        })
    }

suspend fun awaitFloat(call: (IRnsFloatCallback) -> Unit): Float =
    suspendCancellableCoroutine { cont ->
        call(object : IRnsFloatCallback.Stub() {
            override fun onSuccess(value: Float) = cont.resume(value)

            override fun onError(rnsError: RnsError) = cont.fail(rnsError)
        })
    }

suspend fun awaitInt(call: (IRnsIntCallback) -> Unit): Int =
    suspendCancellableCoroutine { cont ->
        call(object : IRnsIntCallback.Stub() {
            override fun onSuccess(value: Int, synced: Boolean) = cont.resume(value)

            override fun onError(rnsError: RnsError) = cont.fail(rnsError)
        })
    }

/** The bundle's entries as a map, as BundleUtils.fromMap put them in. */
@Suppress("DEPRECATION")
fun Bundle.toMap(): Map<String, Any?> = keySet().associateWith { get(it) }

/**
 * Body of an observer flow: registers [callback], keeps the flow open until its collector stops,
 * then unregisters it. A backend that is gone closes the flow at once.
 */
suspend fun <T : IInterface> ProducerScope<*>.observe(callback: T, register: (T) -> Unit, unregister: (T) -> Unit) {
    try {
        register(callback)
    } catch (e: RemoteException) {
        Log.w("ClientRnsObserver", "observer registration failed; :reticulum backend dead", e)
        close(null)
        return
    }
    awaitClose { runCatching { unregister(callback) } }
}

@Suppress("DEPRECATION")
fun Bundle.identity(): IdentityData = getParcelable<IdentityData>("identity")!!

@Suppress("DEPRECATION")
fun Bundle.receipt(): Parcelable = getParcelable<Parcelable>("receipt")!!
