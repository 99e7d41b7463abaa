package unnamed

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf

/** Image loader handed down the composition to painters. */
interface ImageLoaderHandle

/** Primary and secondary images a painter draws, when the composition provides them. */
class PainterData(@JvmField val primary: Any?, @JvmField val secondary: Any?)

/** A painter bound to its context, image loader and the two images (RegionQueryLambda 8). */
class ContextPainter(
    @JvmField val context: Context,
    @JvmField val imageLoader: ImageLoaderHandle?,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
)

object UiLocals {
    @JvmField
    val imageLoader = staticCompositionLocalOf<ImageLoaderHandle?> { null }
}

object PainterLocals {
    @JvmField
    val painterData = staticCompositionLocalOf<PainterData?> { null }
}

/** The value RegionQueryLambda 8 reads first; it reads it and does not use it. */
object ComposeDefaults {
    @JvmField
    val marker: Int = 0
}
