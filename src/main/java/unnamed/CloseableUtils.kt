package unnamed

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorConverter

/** Compose animation-core converters under the name their callers use. */
object CloseableUtils {
    /** Float.VectorConverter. */
    @JvmField
    val floatConverter: TwoWayConverter<Float, AnimationVector1D> = Float.VectorConverter
}
