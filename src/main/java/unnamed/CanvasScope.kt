package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawTransform
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/*
 * Compose ui-graphics DrawScope and DrawContext as the inlined withTransform/clipRect code of the
 * merged lambdas calls them: sizes and offsets packed into longs (width or x in the high 32 bits),
 * the canvas saved and restored around a transform.
 */

private fun packed(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

private fun size(packed: Long) = Size(Float.fromBits((packed shr 32).toInt()), Float.fromBits((packed and 0xffffffffL).toInt()))

/** DrawScope: f0 = toPx of a dp value, g = size, B0 = center, m0 = drawContext. */
class CanvasScope(@JvmField val scope: DrawScope) {
    fun f0(dp: Float): Float = with(scope) { dp.dp.toPx() }

    fun g(): Long = packed(scope.size.width, scope.size.height)

    fun getLayoutDirection(): LayoutDirection = scope.layoutDirection

    fun B0(): Long = packed(scope.center.x, scope.center.y)

    fun m0(): DrawingContext = DrawingContext(scope.drawContext)
}

/** DrawContext: G = size, A = canvas, b = transform. */
class DrawingContext(@JvmField val context: DrawContext) {
    @JvmField
    val b: CanvasTransform = CanvasTransform(context.transform, this)

    fun G(): Long = packed(context.size.width, context.size.height)

    fun A(): CanvasCalls = CanvasCalls(context)
}

/** DrawContext as the inlined clipRect reads it: size, canvas and transform. */
class DrawScopeState(@JvmField val context: DrawContext) {
    @JvmField
    val transform: Any = CanvasTransform(context.transform, this)

    fun getSize(): Long = packed(context.size.width, context.size.height)

    fun getCanvas(): CanvasCalls = CanvasCalls(context)
}

/** The ui-graphics Canvas of a draw context: h = save; clipRect with ClipOp as its int value. */
class CanvasCalls(private val context: DrawContext) {
    fun h() = context.canvas.save()

    fun save() = context.canvas.save()

    fun clipRect(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int) =
        context.canvas.clipRect(left, top, right, bottom, if (clipOp == 0) ClipOp.Difference else ClipOp.Intersect)
}

/** DrawTransform of a draw context; owner is the context wrapper it came from. R = scale about a pivot. */
class CanvasTransform(@JvmField val transform: DrawTransform, @JvmField val owner: Any) {
    fun R(scaleX: Float, scaleY: Float, pivot: Long) {
        transform.scale(scaleX, scaleY, Offset(Float.fromBits((pivot shr 32).toInt()), Float.fromBits((pivot and 0xffffffffL).toInt())))
    }
}

/** ContentDrawScope: drawHost.drawState is its draw context. */
class LayerContentScope(@JvmField val scope: ContentDrawScope) {
    @JvmField
    val drawHost = DrawHost(DrawScopeState(scope.drawContext))

    fun drawContent() = scope.drawContent()

    class DrawHost(@JvmField val drawState: DrawScopeState)
}

/** The end of withTransform: the canvas restored and the saved size set back. */
object DrawingContextSupport {
    @JvmStatic
    fun x(context: DrawingContext, savedSize: Long) {
        context.context.canvas.restore()
        context.context.size = size(savedSize)
    }

    @JvmStatic
    fun restoreCanvas(state: DrawScopeState, savedSize: Long) {
        state.context.canvas.restore()
        state.context.size = size(savedSize)
    }
}

/** material3's stop indicator at the end of a linear progress track: a dot of the given size. */
object IndicatorDrawing {
    @JvmStatic
    fun r(scope: CanvasScope, color: Long, stopSize: Float, endOffset: Float) {
        val draw = scope.scope
        draw.drawCircle(
            color = Color(color.toULong()),
            radius = stopSize / 2f,
            center = Offset(draw.size.width - stopSize / 2f - endOffset, draw.size.height / 2f)
        )
    }
}
