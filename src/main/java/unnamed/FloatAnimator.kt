package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A float animation a click handler can start: [animateTo] runs it on the screen's scope. */
class FloatAnimator(
    private val scope: CoroutineScope,
    @JvmField val animatable: Animatable<Float, AnimationVector1D>,
) {
    fun animateTo(target: Float) {
        scope.launch { animatable.animateTo(target) }
    }
}
