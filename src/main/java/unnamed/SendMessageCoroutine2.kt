/*
 * Sends a message through the LXMF server implementation and reports the outcome to an IPC result
 * callback. The payload is read from the file descriptor first, then passed with the other
 * arguments to sendMessage. Its Result is unwrapped with getOrThrow, and the receipt goes back in
 * a success bundle. Any throwable from reading, sending or unwrapping becomes an error callback
 * instead of escaping to the caller.
 */
package unnamed

import android.os.Bundle
import android.os.ParcelFileDescriptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.server.ServerRnsLxmf

suspend fun sendMessageCoroutine2(
    iRnsResultCallback: IRnsResultCallback,
    rnsLxmf: ServerRnsLxmf,
    content: ByteArray,
    recipient: String,
    identity: IdentityData,
    deliveryMethod: DeliveryMethod,
    resolveIfRequired: Boolean,
    viasViaHashes: String,
    viasFallbackHashes: String,
    locationTag: LocationTag,
    pnAppDataBundle: Bundle?,
    debugLogsFileDescriptor: ParcelFileDescriptor,
) {
    try {
        // The large payload is passed through a file descriptor and read off the main thread
        val (payloadBytes, payloadName, payloadItems) =
            withContext(Dispatchers.IO) { debugLogsFileDescriptor.readDescriptor() }

        val receipt =
            rnsLxmf.impl.sendMessage(
                content,
                recipient,
                identity,
                deliveryMethod,
                resolveIfRequired,
                payloadBytes,
                payloadName,
                payloadItems.ifEmpty { null },
                viasViaHashes,
                viasFallbackHashes,
                locationTag,
                // Bundle keys are decimal field ids; keys that are not numbers are skipped
                pnAppDataBundle?.let { data ->
                    buildMap {
                        for (key in data.keySet()) {
                            // For example, keys "3" and "x" with non-null values give a map
                            // holding only 3. A numeric key whose value is null is also skipped.
                            val parsedKey = key.toIntOrNull(10) ?: continue
                            put(parsedKey, data[key] ?: continue)
                        }
                    }
                },
            ).getOrThrow()

        // The receipt is stored under the key "receipt" in a new bundle.
        val resultData = Bundle().apply { putParcelable("receipt", receipt) }
        CallbackUtils.sendSuccess(iRnsResultCallback, resultData)
    } catch (e: Throwable) {
        CallbackUtils.sendError(iRnsResultCallback, CallbackUtils.describeError(e))
    }
}
