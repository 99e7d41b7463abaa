/*
 * Tracks a press-and-hold pointer gesture for a PttController. Case 1 waits for a pointer down and
 * calls onPress. It then reads Main-pass events until the pointer from that first down is no
 * longer reported as pressed, and calls onRelease. Any other caseIndex throws
 * IllegalStateException.
 */
package unnamed

import androidx.compose.ui.input.pointer.AwaitPointerEventScope as PointerScope
import androidx.compose.ui.input.pointer.PointerEventPass as PointerPass
import kotlinx.coroutines.CancellationException
import kotlin.coroutines.CoroutineContext

class SuspendWorker(private val caseIndex: Int, private val e: Any?, private val f: Any?) {
    suspend fun run(scope: Any?) {
        when (caseIndex) {
            1 -> {
                val deactivatePtt = f as PttController
                val job = UtilityFunction.awaitDown(scope as PointerScope)
                deactivatePtt.onPress()

                while (true) {
                    val event = UtilityFunction.awaitEvent(scope, PointerPass.Main)
                    var activePointerFound = false
                    for (p in event.changes) {
                        // Only the pointer from the initial down counts, so other fingers pressing
                        // or lifting do not end the hold. An event that lacks this pointer's id
                        // also ends the loop.
                        if (p.id == job.id && p.pressed) {
                            activePointerFound = true
                            break
                        }
                    }
                    if (activePointerFound) continue
                    break
                }
                deactivatePtt.onRelease()
            }
            else -> throw IllegalStateException("SuspendWorker has no case $caseIndex")
        }
    }
}
