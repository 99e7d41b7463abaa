package unnamed

import android.os.Bundle
import android.os.RemoteException
import network.columba.app.rns.ipc.callback.IRnsResultCallback

/**
 * Result delivery shared by the backend's server bodies: a result bundle goes to onSuccess, a
 * failure to onError as an RnsError that carries only the message across the Binder.
 */
object CallbackUtils {
    /** Rethrows the failure of a failed result, so the caller's catch reports it. */
    @JvmStatic
    fun checkResult(result: Result<*>) {
        result.getOrThrow()
    }

    @JvmStatic
    fun describeError(e: Throwable): RnsError = RnsError(e.message ?: e.javaClass.name)

    /** A throw from onSuccess reaches the caller, which reports it through sendError. */
    @JvmStatic
    fun sendSuccess(callback: IRnsResultCallback, result: Bundle) {
        callback.onSuccess(result)
    }

    @JvmStatic
    fun sendError(callback: IRnsResultCallback, error: RnsError) {
        try {
            callback.onError(error)
        } catch (_: RemoteException) {
            // The client is gone; nothing left to deliver to
        }
    }

    // The same three under the names the merged server bodies (MultiTaskCoroutine 9) call.
    @JvmStatic
    fun success(callback: IRnsResultCallback, result: Bundle) = sendSuccess(callback, result)

    @JvmStatic
    fun failure(callback: IRnsResultCallback, error: RnsError) = sendError(callback, error)

    @JvmStatic
    fun errorFrom(e: Throwable): RnsError = describeError(e)

    /** ComposeLambdaContent 15's content: confirm and cancel for the action list. */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun listContent(state: ActionListState, onConfirm: () -> Unit, onDismiss: () -> Unit) = ConfirmButtons(onConfirm, onDismiss)

    /** ComposeLambdaContent 16's content: confirm and cancel for the task. */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun taskContent(onConfirm: () -> Unit, onDismiss: () -> Unit, task: Task) = ConfirmButtons(onConfirm, onDismiss)
}

object BundleUtils {
    /** Map values that a Bundle holds by type (serializable lists and maps too) are put as such; any other value as its text. */
    @JvmStatic
    fun fromMap(map: Map<*, *>): Bundle {
        val bundle = Bundle()
        for ((key, value) in map) {
            val name = key.toString()
            when (value) {
                null -> bundle.putString(name, null)
                is String -> bundle.putString(name, value)
                is Boolean -> bundle.putBoolean(name, value)
                is Int -> bundle.putInt(name, value)
                is Long -> bundle.putLong(name, value)
                is Double -> bundle.putDouble(name, value)
                is Float -> bundle.putFloat(name, value)
                is ByteArray -> bundle.putByteArray(name, value)
                is Bundle -> bundle.putBundle(name, value)
                // Lists and maps (e.g. the telemetry commands of field 9) cross whole.
                is java.io.Serializable -> bundle.putSerializable(name, value)
                else -> bundle.putString(name, value.toString())
            }
        }
        return bundle
    }
}
