package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Animation-core's Animatable.animateTo as the hand-written coroutines call it: the animatable
 * first, then target, spec and initial velocity with the default mask of the full function (bit 1
 * spec, bit 2 velocity; the frame block, bit 3, is never passed), and the caller's continuation.
 * Returns the animation result or COROUTINE_SUSPENDED.
 */
object AnimatableValue {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun animateTo(
        animatable: Animatable<*, *>,
        targetValue: Any?,
        animationSpec: AnimationSpec<*>?,
        initialVelocity: Any?,
        continuation: Continuation<Any?>,
        defaults: Int
    ): Any? {
        val self = animatable as Animatable<Any?, AnimationVector>
        val velocity = if (defaults and 4 != 0) self.velocity else initialVelocity
        val animation: suspend () -> Any? = {
            if (defaults and 2 != 0) {
                self.animateTo(targetValue, initialVelocity = velocity)
            } else {
                self.animateTo(targetValue, animationSpec as AnimationSpec<Any?>, velocity)
            }
        }
        return animation.startCoroutineUninterceptedOrReturn(continuation)
    }
}
