/*
 * Each call passes the remote method a callback made by awaitBundle, awaitFloat or awaitString,
 * and returns what that helper yields.
 */
package unnamed

import android.os.Parcelable
import kotlinx.coroutines.CoroutineScope
import network.columba.app.rns.ipc.IRnsNomadnet

/** NomadnetApi in the UI process, over the backend's IRnsNomadnet. */
class NomadnetClient(
    val remote: IRnsNomadnet,
    @Suppress("unused") private val scope: CoroutineScope,
) : NomadnetApi {
    /**
     * The page comes back under the key "page"; a missing page or any thrown error becomes a
     * failed Result instead of propagating.
     */
    @Suppress("DEPRECATION")
    override suspend fun requestPage(nodeName: String, pagePath: String, requestData: String, timeout: Float): Result<Parcelable> =
        runCatching { awaitBundle { remote.requestPage(nodeName, pagePath, requestData, timeout, it) }.getParcelable<Parcelable>("page")!! }

    /**
     * The returned bundle is ignored; only the call's completion matters here.
     */
    override suspend fun performAction() {
        awaitBundle { remote.performAction(it) }
    }

    override suspend fun requestProgress(): Float = awaitFloat { remote.requestProgress(it) }

    override suspend fun requestPath(): String? = awaitString { remote.requestPath(it) }
}
