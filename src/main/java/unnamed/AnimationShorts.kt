package unnamed

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.IntSize

/** Compose animation-core's tween(durationMillis) under its short name; delay and easing are defaults. */
object hg7 {
    @JvmStatic
    fun <T> Z(durationMillis: Int, defaults: Int, marker: Any?): TweenSpec<T> = tween(durationMillis)

    /** ComposeLambdaContent 19's confirm label. */
    @JvmField
    val m: Function3<Any, Composer, Int, Any> = TextCallbackHolder("OK", 20)

}

/** Compose animation's expandVertically (c) and shrinkVertically (h) with only the spec given. */
object fy1 {
    @JvmStatic
    fun c(animationSpec: FiniteAnimationSpec<IntSize>, defaults: Int): EnterTransition = expandVertically(animationSpec)

    @JvmStatic
    fun h(animationSpec: FiniteAnimationSpec<IntSize>, defaults: Int): ExitTransition = shrinkVertically(animationSpec)
}
