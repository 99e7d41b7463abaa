/*
 * Requests one Nomadnet page and reports the outcome to a result callback, putting the returned
 * page under the key "page" on success.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.server.ServerRnsNomadnet

@Suppress("TooGenericExceptionCaught")
class NomadnetPageLoader(
    private val callback: IRnsResultCallback,
    private val nomadnet: ServerRnsNomadnet,
    private val nodeName: String,
    private val pagePath: String,
    private val requestData: String,
    private val timeout: Float,
) {
    suspend fun load() {
        @Suppress("TooGenericExceptionCaught")
        try {
            // getOrThrow turns a failed Result into an exception, so the single catch below
            // reports both failed results and thrown errors through sendError.
            val page = nomadnet.impl.requestPage(nodeName, pagePath, requestData, timeout).getOrThrow()
            CallbackUtils.sendSuccess(callback, Bundle().apply { putParcelable("page", page) })
        } catch (e: Throwable) {
            CallbackUtils.sendError(callback, CallbackUtils.describeError(e))
        }
    }
}
