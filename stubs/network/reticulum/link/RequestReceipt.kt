// Stand-in for the mesh stack's RequestReceipt (network.reticulum.link.RequestReceipt): the
// state of one request on a link, its progress while a response arrives, and the response
// with its metadata.
package network.reticulum.link

import android.util.Log

/**
 * Unlike Reticulum's RequestReceipt, this stub runs no timeout of its own and never sets DELIVERED
 * (2) when the request is proved; only updateProgress, conclude and fail change status.
 */
class RequestReceipt internal constructor(
    val link: Link,
    val requestId: ByteArray,
    private val responseCallback: ((RequestReceipt) -> Any?)?,
    private val failedCallback: ((RequestReceipt) -> Any?)?,
    private val progressCallback: ((RequestReceipt) -> Any?)?,
) {
    @Volatile
    var status: Int = SENT
        private set

    /** From 0 to 1 while the response arrives. */
    @Volatile
    var progress: Float = 0f
        private set

    @Volatile
    var response: ByteArray? = null
        private set

    @Volatile
    var metadata: ByteArray? = null
        private set

    internal fun updateProgress(value: Float) {
        status = RECEIVING
        progress = value
        progressCallback?.let { callback -> runCatching { callback(this) }.onFailure { Log.w("RequestReceipt", "progress callback failed", it) } }
    }

    internal fun conclude(response: ByteArray?, metadata: ByteArray?) {
        if (status == READY || status == FAILED) return
        this.response = response
        this.metadata = metadata
        progress = 1f
        status = READY
        responseCallback?.let { callback -> runCatching { callback(this) }.onFailure { Log.w("RequestReceipt", "response callback failed", it) } }
    }

    internal fun fail() {
        if (status == READY || status == FAILED) return
        status = FAILED
        failedCallback?.let { callback -> runCatching { callback(this) }.onFailure { Log.w("RequestReceipt", "failed callback failed", it) } }
    }

    companion object {
        const val FAILED = 0
        const val SENT = 1
        const val RECEIVING = 3
        const val READY = 4
    }
}
