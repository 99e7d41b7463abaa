package unnamed

import android.os.Parcelable

/** Node page requests; answered locally by the protocol and remotely by NomadnetClient. */
interface NomadnetApi {
    suspend fun requestPage(nodeName: String, pagePath: String, requestData: String, timeout: Float): Result<Parcelable>

    suspend fun performAction()

    suspend fun requestProgress(): Float

    suspend fun requestPath(): String?
}
