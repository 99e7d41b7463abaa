/*
 * A coroutine context element that suspends the caller until a frame callback resumes it, then
 * calls onFrame with a Long. The constructor picks one of three modes. Mode 0 posts to a
 * Choreographer, and joins the dispatcher's batched callback when it is the dispatcher's own
 * choreographer. Mode 1 queues a request on a FrameRequestQueue. Mode 2 waits for a latch to open
 * and then delegates to another element. Modes 0 and 1 register a cancellation handler that undoes
 * the registration.
 */
package unnamed

import android.view.Choreographer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine

class FrameDispatcherElement private constructor(
	val mode: Int,
	val target: Any?,
	val holder: Any?,
) : CoroutineContext.Element {

	constructor(source: FrameSource) : this(1, source, FrameRequestQueue(2))

	/**
	 * Every instance reports the same key, so a context holds at most one of these elements.
	 */
	override val key: CoroutineContext.Key<*>
		get() = FrameClockKey.key

	suspend fun awaitFrame(onFrame: (Long) -> Any?): Any? = when (mode) {
		0 -> {
			val dispatcher = holder as UiDispatcher
			suspendCancellableCoroutine<Any?> { continuation ->
				val callback = FrameCallbackAdapter(continuation, this, onFrame)
				if (dispatcher.choreographer == target as Choreographer) {
					// Same choreographer: queue on the dispatcher's shared frame callback.
					synchronized(dispatcher.lock) {
						dispatcher.frameCallbacks.add(callback)
						// The flag means only one postFrameCallback is issued per batch, however
						// many callbacks are added before it fires.
						if (!dispatcher.frameScheduled) {
							dispatcher.frameScheduled = true
							dispatcher.choreographer.postFrameCallback(dispatcher.dispatchFrameCallback)
						}
					}
					continuation.invokeOnCancellation(FrameCancelHandler(dispatcher, 5, callback))
				} else {
					(target as Choreographer).postFrameCallback(callback)
					// The handler receives this element rather than the dispatcher, because the
					// callback was posted directly to target.
					continuation.invokeOnCancellation(FrameCancelHandler(this, 6, callback))
				}
			}
		}

		1 -> suspendCancellableCoroutine<Any?> { continuation ->
			val queue = holder as FrameRequestQueue
			val request = FrameRequest()
			request.continuation = continuation
			request.onFrame = onFrame
			val registration = queue.enqueue(request, target as FrameSource)
			// Disposing the registration on cancellation removes the request from the queue's
			// tracking.
			continuation.invokeOnCancellation(RegistrationDisposer(0, registration))
		}

		else -> {
			// Wait until the latch is open, then delegate to the wrapped clock.
			val latch = holder as FrameLatch
			// If the latch is already open, the call does not suspend here and goes straight to
			// the wrapped clock.
			val open = synchronized(latch.lock) { latch.open }
			if (!open) {
				suspendCancellableCoroutine<Unit> { continuation ->
					synchronized(latch.lock) {
						latch.awaiters.add(continuation)
					}
					continuation.invokeOnCancellation(CancelHandler(latch, 20, continuation))
				}
			}
			(target as FrameDispatcherElement).awaitFrame(onFrame)
		}
	}

	constructor(clock: FrameDispatcherElement) : this(2, clock, FrameLatch())

	constructor(choreographer: Choreographer, dispatcher: UiDispatcher) : this(0, choreographer, dispatcher)
}
