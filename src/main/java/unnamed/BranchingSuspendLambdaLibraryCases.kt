package unnamed

import android.util.Log
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import tech.torlando.lxst.core.CallCoordinator
import tech.torlando.lxst.core.PacketRouter
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.CoroutineScope

/**
 * BranchingSuspendLambda's blocks that copy library internals: compose-foundation's bring-into-view
 * request processing (relayStateCollect), compose-ui's suspending pointer-input handler
 * (invokeTouchHandler) and a Compose state's pending-value launch (pendingStateInit). They can't
 * compile against the real libraries and no app caller runs them, so they are kept here verbatim,
 * out of the build.
 */
internal object BranchingSuspendLambdaLibraryCases {
        // Hand the current request's target and packed size to the worker, if both exist.
        suspend fun relayStateCollect(c: RelayState) {
            val pair = c.currentRequest()
            // Nothing happens when there is no current request or when the worker is null.
            pair?.let {
                val first = it.first as LayoutTarget
                val second = it.second as PackedSize
                val packedValue = second.packedValue
                val workerObj = c.worker
                if (workerObj != null) {
                    val to = workerObj as RequestWorker
                    to.process(first, packedValue)
                }
            }
        }

        // Invoke the node's pointer input event handler.
        suspend fun invokeTouchHandler(c: uk6) {
            val handler: PointerInputEventHandler = c.s
            with(handler) { c.invoke() }
        }

        // Run the holder's pending-state block.
        suspend fun pendingStateInit(c: PendingStateHolder) {
            d23.N(PendingStateBlock(9, null, c))
        }
}
