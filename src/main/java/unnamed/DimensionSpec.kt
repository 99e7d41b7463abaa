package unnamed

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally

/** Compose animation's slideInHorizontally / slideOutHorizontally with the default spec. */
object DimensionSpec {
    @JvmStatic
    fun enterFrom(initialOffsetX: (Int) -> Int): EnterTransition = slideInHorizontally(initialOffsetX = initialOffsetX)

    @JvmStatic
    fun exitTo(targetOffsetX: (Int) -> Int): ExitTransition = slideOutHorizontally(targetOffsetX = targetOffsetX)
}
