package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope

/** The draw step of a drawWithCache block (index 0): the cached outline filled with the colour the lambda gives. */
class DeferredLambda(
    private val radius: Float,
    private val outline: Outline,
    private val color: () -> Any?,
    private val index: Int
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        require(index == 0) { "DeferredLambda $index" }
        scope.drawOutline(outline, Color((color() as Long).toULong()))
    }
}
