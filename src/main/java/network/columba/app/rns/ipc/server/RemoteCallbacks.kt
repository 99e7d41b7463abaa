package network.columba.app.rns.ipc.server

import android.os.Bundle
import android.os.IInterface
import android.os.RemoteCallbackList
import android.os.RemoteException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import unnamed.CallbackUtils

/**
 * Hands one event to every registered callback. A client that has died is dropped by the list
 * itself; a RemoteException from one client does not stop delivery to the others.
 */
internal fun <T : IInterface> RemoteCallbackList<T>.broadcast(deliver: (T) -> Unit) {
    synchronized(this) {
        val count = beginBroadcast()
        try {
            for (i in 0 until count) {
                try {
                    deliver(getBroadcastItem(i))
                } catch (_: RemoteException) {
                    // The client is gone; the list forgets it once its binder dies
                }
            }
        } finally {
            finishBroadcast()
        }
    }
}

/**
 * Runs [body] on this scope and sends its bundle to onSuccess; any failure, a throw from onSuccess
 * included, goes to onError.
 */
internal fun CoroutineScope.answer(callback: IRnsResultCallback, body: suspend () -> Bundle) {
    launch {
        try {
            CallbackUtils.sendSuccess(callback, body())
        } catch (e: Throwable) {
            CallbackUtils.sendError(callback, CallbackUtils.describeError(e))
        }
    }
}
