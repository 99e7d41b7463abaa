package unnamed

import android.os.Parcelable
import android.util.Log
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.link.Link
import network.reticulum.link.RequestReceipt
import network.reticulum.transport.Transport

/**
 * NomadnetApi on the mesh, for the backend: a page or file request goes over a link to the
 * node's "nomadnetwork.node" destination, with the form data as the request's data. The running
 * request's receipt feeds a DownloadState, which requestProgress reads; performAction cancels it.
 */
class NodePageRequester : NomadnetApi {
    @Volatile
    private var download: DownloadState? = null

    @Volatile
    private var link: Link? = null

    @Volatile
    private var path: String? = null

    override suspend fun requestPage(nodeName: String, pagePath: String, requestData: String, timeout: Float): Result<Parcelable> =
        runCatching {
            withTimeout((timeout * 1000).toLong()) {
                val hash = nodeName.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
                // An unknown node is asked for by a path request; its announce brings its identity.
                if (Identity.recall(hash) == null) Transport.requestPath(hash)
                var identity = Identity.recall(hash)
                while (identity == null) {
                    delay(100)
                    identity = Identity.recall(hash)
                }
                val state = DownloadState()
                download = state
                path = pagePath
                val node = Destination.create(identity, DestinationDirection.OUT, DestinationType.SINGLE, "nomadnetwork", "node")
                val open = suspendCancellableCoroutine<Link?> { cont ->
                    val created = Link.create(node, { established -> if (cont.isActive) cont.resume(established) }, { if (cont.isActive) cont.resume(null) })
                    cont.invokeOnCancellation { created.teardown() }
                }
                link = open ?: throw IllegalStateException("No link to node $nodeName")
                try {
                    // The first commit's receipt callbacks: MultiActionLambda 8 keeps the response and its
                    // metadata, LambdaDispatcher 28 the failure, SwitchFunction 12 the progress; the first
                    // two release the latch.
                    val response = Ref.ObjectRef<ByteArray?>()
                    val metadata = Ref.ObjectRef<ByteArray?>()
                    val failure = Ref.ObjectRef<String?>()
                    val answered = CountDownLatch(1)
                    @Suppress("UNCHECKED_CAST")
                    open.request(
                        pagePath,
                        requestData.ifEmpty { null }?.toByteArray(),
                        responseCallback = MultiActionLambda(response, metadata, state, answered, 8) as (RequestReceipt) -> Any?,
                        failedCallback = LambdaDispatcher(state, failure, answered, 28) as (RequestReceipt) -> Any?,
                        progressCallback = SwitchFunction(state, 12, null) as (RequestReceipt) -> Any?,
                        timeoutMs = (timeout * 1000).toLong(),
                    ) ?: throw IllegalStateException("Page request failed")
                    runInterruptible(Dispatchers.IO) { answered.await() }
                    failure.element?.let { throw IllegalStateException(it) }
                    val data = response.element ?: ByteArray(0)
                    Log.i("NodePageRequester", "$pagePath from $nodeName: ${data.size} bytes")
                    if (pagePath.startsWith("/file/")) {
                        PageResponse("file", "", pagePath, metadata.element?.let { String(it) }, data, data.size.toLong())
                    } else {
                        PageResponse("page", String(data), pagePath, null, null, 0L)
                    }
                } finally {
                    open.teardown()
                    link = null
                }
            }
        }

    /** Cancels the running request: its link is closed. */
    override suspend fun performAction() {
        link?.teardown()
        download?.status?.value = "failed"
    }

    override suspend fun requestProgress(): Float = download?.progress?.value ?: 0f

    override suspend fun requestPath(): String? = path
}
