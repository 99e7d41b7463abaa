package unnamed

import android.view.View
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.compositionContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Compose's window recomposer pieces under the names the merged body that waits for a
// recomposer to shut down (BridgeSuspendLambda 28) uses.
typealias CompositionHost = Recomposer

/** View.compositionContext, the composition context a view's tag holds. */
object ViewCompositionTags {
    fun compositionContextOf(view: View): CompositionContext? = view.compositionContext
}

/** Flow.first(predicate) for a body that passes its own continuation. */
object FlowWaits {
    @Suppress("UNCHECKED_CAST")
    fun awaitFirst(flow: Flow<Any?>, predicate: Function2<Any?, Continuation<Boolean>, Any?>, c: Continuation<*>): Any? {
        val block: suspend () -> Any? = { flow.first(predicate as suspend (Any?) -> Boolean) }
        return block.startCoroutineUninterceptedOrReturn(c as Continuation<Any?>)
    }
}

/**
 * The recomposer's wait for its end: true once its state is ShutDown. Built as a merged lambda
 * (arity, case, completion); it never suspends.
 */
class StatePredicate(arity: Int, caseIndex: Int, completion: Continuation<*>?) :
    Function2<Any?, Continuation<Boolean>, Any?> {
    override fun invoke(state: Any?, c: Continuation<Boolean>): Any? = state == Recomposer.State.ShutDown
}
