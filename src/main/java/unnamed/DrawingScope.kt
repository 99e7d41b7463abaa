package unnamed

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Compose ui-graphics DrawScope as the marker drawing calls it: size and dp-to-px on the scope,
 * and drawRect/drawRoundRect/drawLine with packed offsets, sizes and colours plus the default mask
 * of the full function. The calls drop the blend mode argument; where its mask bit is clear, the
 * dropped value was 0, BlendMode.Clear.
 */
class DrawingScope(@JvmField val scope: DrawScope) {
    fun getSize(): Long = packed(scope.size.width, scope.size.height)

    fun toPx(dp: Float): Float = with(scope) { dp.dp.toPx() }

    companion object {
        @JvmStatic
        fun drawRect(scope: DrawingScope, color: Long, topLeft: Long, size: Long, alpha: Float, defaults: Int) {
            val origin = if (defaults and 2 != 0) Offset.Zero else offset(topLeft)
            scope.scope.drawRect(
                color = Color(color.toULong()),
                topLeft = origin,
                size = if (defaults and 4 != 0) Size(scope.scope.size.width - origin.x, scope.scope.size.height - origin.y) else size(size),
                alpha = if (defaults and 8 != 0) 1f else alpha,
                blendMode = blendMode(defaults, 64)
            )
        }

        @JvmStatic
        fun drawRoundRect(scope: DrawingScope, color: Long, topLeft: Long, size: Long, cornerRadius: Long, style: StrokeStyle?, defaults: Int) {
            val origin = if (defaults and 2 != 0) Offset.Zero else offset(topLeft)
            scope.scope.drawRoundRect(
                color = Color(color.toULong()),
                topLeft = origin,
                size = if (defaults and 4 != 0) Size(scope.scope.size.width - origin.x, scope.scope.size.height - origin.y) else size(size),
                cornerRadius = if (defaults and 8 != 0) CornerRadius.Zero else CornerRadius(unpackX(cornerRadius), unpackY(cornerRadius)),
                style = if (defaults and 16 != 0 || style == null) Fill else style.stroke,
                blendMode = blendMode(defaults, 128)
            )
        }

        @JvmStatic
        fun drawLine(scope: DrawingScope, color: Long, start: Long, end: Long, strokeWidth: Float, cap: Int, defaults: Int) {
            scope.scope.drawLine(
                color = Color(color.toULong()),
                start = offset(start),
                end = offset(end),
                strokeWidth = if (defaults and 8 != 0) Stroke.HairlineWidth else strokeWidth,
                cap = if (defaults and 16 != 0) Stroke.DefaultCap else StrokeStyle.cap(cap),
                blendMode = blendMode(defaults, 256)
            )
        }

        private fun blendMode(defaults: Int, bit: Int): BlendMode = if (defaults and bit != 0) DrawScope.DefaultBlendMode else BlendMode.Clear

        private fun packed(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

        private fun unpackX(packed: Long): Float = Float.fromBits((packed shr 32).toInt())

        private fun unpackY(packed: Long): Float = Float.fromBits((packed and 0xffffffffL).toInt())

        private fun offset(packed: Long) = Offset(unpackX(packed), unpackY(packed))

        private fun size(packed: Long) = Size(unpackX(packed), unpackY(packed))
    }
}

/** Compose ui-graphics Stroke(width, miter, cap, join) with the default mask of its constructor. */
class StrokeStyle(width: Float, miter: Float, cap: Int, join: Int, defaults: Int) {
    @JvmField
    val stroke = Stroke(
        width = if (defaults and 1 != 0) 0f else width,
        miter = if (defaults and 2 != 0) Stroke.DefaultMiter else miter,
        cap = if (defaults and 4 != 0) Stroke.DefaultCap else cap(cap),
        join = if (defaults and 8 != 0) Stroke.DefaultJoin else listOf(StrokeJoin.Miter, StrokeJoin.Round, StrokeJoin.Bevel)[join]
    )

    companion object {
        fun cap(value: Int): StrokeCap = listOf(StrokeCap.Butt, StrokeCap.Round, StrokeCap.Square)[value]
    }
}
