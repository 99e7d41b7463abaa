package unnamed

import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextPainter
import kotlin.coroutines.CoroutineContext

/**
 * Compose members of this name: the animation duration scale of a coroutine context
 * (MotionDurationScale, 1 without one) and ui-text's TextPainter.paint.
 */
object ProgressValue {
    @JvmStatic
    fun fromContext(context: CoroutineContext): Float {
        val scale = context[MotionDurationScale]?.scaleFactor ?: 1f
        check(scale >= 0f)
        return scale
    }

    @JvmStatic
    fun paint(canvas: Canvas, layoutResult: TextLayoutResult) = TextPainter.paint(canvas, layoutResult)
}
