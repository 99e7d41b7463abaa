package unnamed

import androidx.compose.ui.input.pointer.AwaitPointerEventScope as PointerScope
import androidx.compose.ui.input.pointer.PointerEventPass as PointerPass
import kotlinx.coroutines.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * SuspendWorker's cases 0, 2, 3 and its old default, moved here verbatim and left out of the build:
 * Compose gesture internals (forEachGesture, a tap's press-and-release, waitForUpOrCancellation) and a
 * value copy over invented-name internals that can't compile against the real libraries; no app caller
 * constructs them.
 */
internal object SuspendWorkerLibraryCases {
    suspend fun run(caseIndex: Int, e: Any?, f: Any?, scope: Any?) {
        when (caseIndex) {
            0 -> {
                val defer = e as CoroutineContext
                val block = f as suspend (PointerScope) -> Unit
                val pointerScope = scope as PointerScope
                // Runs the block once per gesture for as long as the context stays active
                while (JobChecks.isActive(defer)) {
                    try {
                        block(pointerScope)
                        // Waiting for every pointer to lift keeps one gesture from running the
                        // block twice.
                        GestureUtils.waitForAllUp(pointerScope, PointerPass.Final)
                    } catch (e: CancellationException) {
                        if (JobChecks.isActive(defer)) {
                            GestureUtils.waitForAllUp(pointerScope, PointerPass.Final)
                        } else {
                            throw e
                        }
                    }
                }
            }
            2 -> {
                val source = f as ValueSource
                val sink = scope as ValueSink
                while (true) {
                    val data = source.next()
                    // A null from the source ends the copy and is never put into the sink.
                    if (data == null) break
                    sink.put(data)
                }
            }
            3 -> {
                val destination = e as DestinationHolder
                val sink = f as TapCallback
                val step1 = scope as PointerScope
                val activePointer = UtilityFunction.awaitDownOnPass(step1, PointerPass.Main)
                val released = ReleaseDetector.awaitRelease(step1, activePointer, PointerPass.Initial)
                // The tap fires only if awaitRelease returns false and the destination has no
                // current value.
                if (!released && destination.current() == null) {
                    sink.onTap()
                }
            }
            else -> {
                val inoutParam = f as ResultHolder
                val animation: PointerPass = e as PointerPass
                val scope1 = scope as PointerScope

                while (true) {
                    val mainAnimation = scope1.awaitEvent(animation)
                    val pointers = mainAnimation.changes

                    var allUp = true
                    for (pointer in pointers) {
                        if (!PointerChecks.isUp(pointer)) {
                            allUp = false
                            break
                        }
                    }

                    // Every pointer is up: the gesture completed with the first change
                    if (allUp) {
                        inoutParam.value = GestureCompleted(pointers[0])
                        return
                    }

                    // Type 2 ends the wait as released even while pointers are still down.
                    if (mainAnimation.type == 2) {
                        inoutParam.value = GestureReleased
                        return
                    }

                    for (pointer in pointers) {
                        // One consumed or out-of-bounds pointer cancels the whole gesture.
                        if (pointer.isConsumed() || PointerChecks.isOutOfBounds(pointer, scope1.layout.size, scope1.extendedTouchArea())) {
                            inoutParam.value = GestureCanceled
                            return
                        }
                    }

                    // A change consumed in the final pass also cancels the gesture
                    val finalEvent = scope1.awaitEvent(PointerPass.Final)
                    for (pointer in finalEvent.changes) {
                        if (pointer.isConsumed()) {
                            inoutParam.value = GestureCanceled
                            return
                        }
                    }
                }
            }
        }
    }
}
