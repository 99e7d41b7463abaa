package unnamed

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring

/**
 * Compose animation-core's spring(dampingRatio, stiffness, visibilityThreshold) with the default
 * mask of the full function: a set bit keeps the library's default.
 */
object PhysicsProperties {
    @JvmStatic
    fun spring(dampingRatio: Float, stiffness: Float, visibilityThreshold: Any?, defaults: Int): SpringSpec<Any?> =
        spring(
            dampingRatio = if (defaults and 1 != 0) Spring.DampingRatioNoBouncy else dampingRatio,
            stiffness = if (defaults and 2 != 0) Spring.StiffnessMedium else stiffness,
            visibilityThreshold = if (defaults and 4 != 0) null else visibilityThreshold
        )
}
