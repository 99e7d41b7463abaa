package unnamed

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally

/** Compose animation's slideInHorizontally / slideOutHorizontally with the default spec. */
object DimensionSpec {
    @JvmStatic
    fun enterFrom(initialOffsetX: (Int) -> Int): EnterTransition = slideInHorizontally(initialOffsetX = initialOffsetX)

    @JvmStatic
    fun exitTo(targetOffsetX: (Int) -> Int): ExitTransition = slideOutHorizontally(targetOffsetX = targetOffsetX)

    /** fadeIn with the given spec; the mask's bit 2 leaves the initial alpha at its default. */
    @JvmStatic
    fun create(animationSpec: FiniteAnimationSpec<Float>, defaults: Int): EnterTransition = fadeIn(animationSpec)
}
