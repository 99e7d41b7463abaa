package unnamed

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.drawscope.DrawScope

/** CacheDrawScope of a drawWithCache block: a = its size source, b = onDrawBehind. */
class OffsetProvider(@JvmField val scope: CacheDrawScope) {
    @JvmField
    val a = SizeSource()

    fun b(block: (DrawScope) -> Unit): DrawResult = scope.onDrawBehind { block(this) }

    inner class SizeSource {
        /** The cached size, width in the high 32 bits. */
        fun g(): Long = (scope.size.width.toRawBits().toLong() shl 32) or (scope.size.height.toRawBits().toLong() and 0xffffffffL)
    }
}

/** The outline of a rounded shape of the given corner radius over the cached size. */
internal fun roundedOutline(provider: OffsetProvider, radius: Float): Outline =
    RoundedCornerShape(radius).createOutline(provider.scope.size, provider.scope.layoutDirection, provider.scope)
