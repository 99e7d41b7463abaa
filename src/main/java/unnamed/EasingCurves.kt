package unnamed

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing

/** The easing of a keyframe's quarter turn. */
object EasingCurves {
    @JvmField
    val keyframeEasing: Easing = FastOutSlowInEasing
}
