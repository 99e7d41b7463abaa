package unnamed

import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextPainter
import kotlin.coroutines.CoroutineContext

/**
 * Compose members of this name: the animation duration scale of a coroutine context
 * (MotionDurationScale, 1 without one) and ui-text's TextPainter.paint; and the page browser's
 * splitLink.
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

    /**
     * A link's node and path: "hash:/page/x.mu" names another node, ":/page/x.mu" and "/page/x.mu"
     * stay on currentDestination; a node without a path opens its index page.
     */
    @JvmStatic
    fun splitLink(link: String, currentDestination: String): Pair<String, String> {
        val colon = link.indexOf(':')
        if (colon < 0) return Pair(currentDestination, link)
        val path = link.substring(colon + 1).ifEmpty { "/page/index.mu" }
        if (colon == 0) return Pair(currentDestination, path)
        return Pair(link.substring(0, colon).lowercase(), path)
    }

    /** The activity a context stands for, unwrapping context wrappers (a composable's context). */
    @JvmStatic
    fun findActivity(context: android.content.Context): android.app.Activity {
        var current = context
        while (current is android.content.ContextWrapper) {
            if (current is android.app.Activity) return current
            current = current.baseContext
        }
        throw IllegalStateException("Permissions should be called in the context of an Activity")
    }

    /** The interface card's icon for a kind without its own (IconRegistry). */
    @JvmStatic
    fun defaultIcon(): androidx.compose.ui.graphics.vector.ImageVector = IconRegistry.defaultIcon()

    /** A list with its selected item (ComposableLambda 9). */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun progress(items: List<*>, selected: String, onSelect: (Int, Any?) -> Unit, onDismiss: () -> Unit, onConfirm: () -> Unit) =
        selectionList(items, selected, onSelect, onDismiss, onConfirm)

    /** One chip of a time-range row (TimeRangeChipsContent), its parameters in the order R8 left them: a filter chip. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun timeChip(changed: Int, composer: androidx.compose.runtime.Composer, onClick: () -> Any?, label: String, selected: Boolean, enabled: Boolean) {
        val content: @androidx.compose.runtime.Composable () -> Unit = { ChipLabel(label) }
        // Defaults for the modifier, icons, shape, colours, elevation, border and interaction source.
        ChipGroup.chipGroup(selected, onClick, content as Function2<Any?, Any?, Any?>, null, enabled, null, null, null, null, null, composer, 0, 4072)
    }
}
