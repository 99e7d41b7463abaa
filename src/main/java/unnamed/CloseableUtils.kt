package unnamed

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.Composer

/** Compose animation-core converters under the name their callers use. */
object CloseableUtils {
    /** Float.VectorConverter. */
    @JvmField
    val floatConverter: TwoWayConverter<Float, AnimationVector1D> = Float.VectorConverter

    /**
     * A confirmation dialog's dismiss button label, as a button's compiled content (a composable
     * lambda's class refuses the cast to three arguments, which failed this object's start).
     */
    @JvmField
    val iconContent: Function3<Any, Composer, Int, Any> = TextCallbackHolder("Cancel", 20)

    /** The delete-message dialog's confirm button label (ComposeLambdaContent 10). */
    @JvmField
    val rowIconContent: Function3<Any, Composer, Int, Any> = TextCallbackHolder("Delete", 20)

    /** The delete-conversation dialog's confirm button label (ComposeLambdaContent 11). */
    @JvmField
    val rowTextButtonLabel: Function3<Any, Composer, Int, Any> = TextCallbackHolder("Delete", 20)

    /** The custom retrieval interval dialog's confirm button label (ComposeLambdaContent 13). */
    @JvmField
    val headerIconContent: Function3<Any, Composer, Int, Any> = TextCallbackHolder("OK", 20)

    /** The flasher's done and start button labels (ComposeLambdaContent 24). */
    @JvmField
    val completeButtonLabel: Function3<Any, Composer, Int, Any> = TextCallbackHolder("Done", 20)

    @JvmField
    val startButtonLabel: Function3<Any, Composer, Int, Any> = TextCallbackHolder("Flash latest firmware", 20)
}
