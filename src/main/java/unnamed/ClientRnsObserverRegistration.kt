/*
 * Registers an observer with the remote telephony service for one flow producer, then holds the
 * producer open until its collector goes away, handing awaitClose an UnregisterObserverTask built
 * from the same observer. Both methods follow this path and differ only in the observer class, the
 * remote register call and the number passed to the task.
 */
package unnamed

import android.os.RemoteException
import android.util.Log
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import network.columba.app.rns.ipc.client.ClientRnsTelephony1CbObserver
import network.columba.app.rns.ipc.client.ClientRnsTelephony11CbObserver

@Suppress("TooGenericExceptionCaught", "SwallowedException")
class ClientRnsObserverRegistration(
    private val service: TelephonyClient,
) {
    /**
     * Suspends until the receiver finishes, with the unregister task handed to awaitClose.
     */
    suspend fun registerCallState(receiver: ProducerScope<String?>) {
        val observer = ClientRnsTelephony1CbObserver(receiver)
        try {
            service.remote.registerCallStateObserver(observer)
        } catch (e: RemoteException) {
            // Backend is dead; close without waiting for updates.
            Log.w("ClientRnsObserver", "observer registration failed; :reticulum backend dead", e)
            // close(null) completes the flow normally, so collectors see an empty stream rather
            // than an exception.
            receiver.close(null)
            return
        }
        receiver.awaitClose(UnregisterObserverTask(receiver, service, observer, 24))
    }

    suspend fun registerIdentity(receiver: ProducerScope<String?>) {
        val observer = ClientRnsTelephony11CbObserver(receiver)
        try {
            service.remote.registerRemoteIdentityObserver(observer)
        } catch (e: RemoteException) {
            Log.w("ClientRnsObserver", "observer registration failed; :reticulum backend dead", e)
            receiver.close(null)
            return
        }
        receiver.awaitClose(UnregisterObserverTask(receiver, service, observer, 25))
    }
}
