package unnamed

import androidx.compose.foundation.layout.PaddingValues

/**
 * Foundation-layout's PaddingValues(horizontal, vertical) as R8 left it in the overscroll
 * defaults: only the default mask is passed, and its 3 leaves both sides at their default 0.dp.
 */
object DimensionValues {
    @JvmStatic
    fun of(defaults: Int): PaddingValues = PaddingValues()
}
