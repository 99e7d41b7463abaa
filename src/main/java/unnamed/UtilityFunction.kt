package unnamed

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * The callers' names for compose's pointer waits. The merged class calls them from a plain suspend
 * function that runs inside the pointer scope's own gesture coroutine; Kotlin allows the scope's
 * restricted waits only on their receiver, so they are handed on through function values.
 */
object UtilityFunction {
    private val firstDown: suspend (AwaitPointerEventScope) -> PointerInputChange = run {
        val wait: suspend AwaitPointerEventScope.() -> PointerInputChange = { awaitFirstDown() }
        wait
    }

    private val nextEvent: suspend (AwaitPointerEventScope, PointerEventPass) -> PointerEvent = run {
        val wait: suspend AwaitPointerEventScope.(PointerEventPass) -> PointerEvent = { awaitPointerEvent(it) }
        wait
    }

    suspend fun awaitDown(scope: AwaitPointerEventScope): PointerInputChange = firstDown(scope)

    suspend fun awaitEvent(scope: AwaitPointerEventScope, pass: PointerEventPass): PointerEvent = nextEvent(scope, pass)
}
