/*
 * The variant picks the callback class: 0 wraps the scope in the telephony Boolean observer
 * callback, and any other value uses the transport-admin string event callback. Both then share
 * the same register, close and cleanup path.
 */
package unnamed

import android.os.RemoteException
import android.util.Log
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import network.columba.app.rns.ipc.client.`ClientRnsTelephony$registerBoolObserver$1$cb$1`
import network.columba.app.rns.ipc.client.`ClientRnsTransportAdmin$stringEventFlow$1$cb$1`

/**
 * Registers an observer callback and keeps the producer open until it is closed;
 * if registration fails, the producer is closed right away.
 */
class ObserverRegistration(
    val register: Function1<Any?, Any?>,
    val unregister: Function1<Any?, Any?>,
    val variant: Int,
) : suspend (ProducerScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Any?>) {
        if (variant == 0) {
            val callback = `ClientRnsTelephony$registerBoolObserver$1$cb$1`(scope)
            try {
                // Only RemoteException is caught, so other exceptions from register reach the
                // producer.
                register.invoke(callback)
            } catch (e: RemoteException) {
                Log.w("ClientRnsObserver", "observer registration failed; :reticulum backend dead", e)
                // Closing with null ends the channel normally instead of with an error.
                scope.close(null)
                return
            }
            // Suspends until the channel closes or is cancelled, then passes the same callback to
            // ObserverCleanup with tag 26 (28 in the other branch).
            scope.awaitClose(ObserverCleanup(scope, unregister, callback, 26))
            return
        }
        val callback = `ClientRnsTransportAdmin$stringEventFlow$1$cb$1`(scope)
        try {
            register.invoke(callback)
        } catch (e: RemoteException) {
            Log.w("ClientRnsObserver", "observer registration failed; :reticulum backend dead", e)
            scope.close(null)
            return
        }
        scope.awaitClose(ObserverCleanup(scope, unregister, callback, 28))
    }
}
