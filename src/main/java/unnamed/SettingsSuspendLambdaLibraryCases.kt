/*
 * Dispatches one SettingsSuspendLambda on its kind and casts its four slots, first to fourth, to
 * what that kind needs. Kind 0 runs a block in a database transaction context and passes the
 * block's result to a waiting continuation. Kind 1 applies a suggested text selection range. Kind
 * 8 cancels and waits for the previous run before starting the new one. Any other kind hands its
 * slots to a single call. Only kind 8 returns a value of its own; the others return Unit.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import android.os.RemoteException
import android.util.Log
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.columba.app.rns.ipc.callback.IRnsByteArrayCallback
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.server.ServerRnsCore
import network.columba.app.rns.ipc.server.ServerRnsTelemetry
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * Kinds of SettingsSuspendLambda that copy library internals (Room's transaction context, Compose's
 * selection adjustment, the session mutex that cancels the previous session, an obfuscated
 * composition helper). They need internal library members, no app caller constructs them, and
 * they are kept here as they stood, out of the build.
 */
internal object SettingsSuspendLambdaLibraryCases {
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(self: SettingsSuspendLambda, scope: CoroutineScope): Any? {
        // The slots are read once here and cast inside each case, so slots that don't match the
        // kind's expected types fail with ClassCastException.
        val first = self.first
        val second = self.second
        val third = self.third
        val fourth = self.fourth
        return when (self.kind) {
            0 -> {
                // Runs the block inside a transaction context bound to the caller's dispatcher
                val database = second as RoomDatabase
                val continuation = third as Continuation<Any?>
                val block = fourth as suspend CoroutineScope.() -> Any?
                val dispatcher = scope.coroutineContext[ContinuationInterceptor]!!
                val transactionContext = dispatcher + TransactionElement(dispatcher)
                val result = withContext(
                    transactionContext + database.suspendingTransactionContext.asContextElement(transactionContext),
                    block,
                )
                // The block's result goes to the continuation in slot three rather than being
                // returned, so whoever suspended on that continuation receives it while this case
                // yields Unit.
                continuation.resume(result)
                Unit
            }
            1 -> {
                val manager = first as dy5
                val text = second as Ref.ObjectRef<CharSequence>
                val range = third as Ref.ObjectRef<vu6>
                val selectableId = fourth as Ref.LongRef
                val registrar = manager.a
                val behaviors = manager.w
                // With no behaviors object there is no suggested range, and the case ends without
                // touching the selection.
                val suggested: vu6? = if (behaviors == null) {
                    null
                } else {
                    (behaviors as x35).e(text.element, range.element)
                }
                if (suggested != null) {
                    val packed = suggested.a
                    // A suggestion equal to the current range is skipped, so only a changed range
                    // rebuilds the selection and notifies the manager.
                    if (suggested != range.element) {
                        val selectable = registrar.c.e(selectableId.element) as y84?
                        if (selectable != null && selectable.d() === text.element) {
                            val layoutResult = selectable.c.a() as ju6?
                            if (layoutResult != null) {
                                // The packed range holds the start in the high and the end in the low 32 bits
                                val start = (packed shr 32).toInt()
                                // For example, a packed value of 0x0000000500000009 gives a start
                                // of 5 and an end of 9.
                                val end = (packed and 0xffffffffL).toInt()
                                val selection = bx5(
                                    ax5(c72.Q(layoutResult, start), start, selectableId.element),
                                    ax5(c72.Q(layoutResult, end), end, selectableId.element),
                                    false,
                                )
                                val subselections = l94()
                                subselections.h(selectableId.element, selection)
                                registrar.k.setValue(subselections)
                                manager.d.invoke(selection)
                                manager.t = null
                            }
                        }
                    }
                }
                Unit
            }
            8 -> {
                // Cancels the previous run before starting this one
                val factory = second as (CoroutineScope) -> Any?
                val latest = third as AtomicReference<LatestRun?>
                val block = fourth as suspend (Any?) -> Any?
                val current = LatestRun(scope.coroutineContext.job, factory(scope))
                // getAndSet publishes this run and returns its predecessor in one atomic step, so
                // two overlapping starts each see a different previous run.
                val previous = latest.getAndSet(current)
                if (previous != null) {
                    // cancelAndJoin suspends until the previous run has completed its finally
                    // block, so the previous block has stopped before this one begins.
                    previous.job.cancelAndJoin()
                }
                try {
                    // Unlike kinds 0 and 1, this case returns the block's own result as the value
                    // of the try expression.
                    block(current.value)
                } finally {
                    // Clear the slot only while it still holds this run
                    while (!latest.compareAndSet(current, null) && latest.get() === current) {
                    }
                }
            }
            else -> {
                val owner = first as sq6
                val target = second as jt6
                gn6.e(
                    third as y45,
                    kt6(owner.z, target, null),
                    bl4(fourth as wn6, target, mq6(owner, 11), 16),
                )
                Unit
            }
        }
    }
}
