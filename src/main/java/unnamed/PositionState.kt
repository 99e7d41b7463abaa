package unnamed

import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.LazyListState

/** The callers' name for Compose's LazyListState (a lazy list's scroll position). */
typealias PositionState = LazyListState

/** The callers' name for Compose's ScrollScope (the scope a scroll block runs in). */
typealias PositionScope = ScrollScope

/** Puts [index] at the start of the list, [offset] pixels in, at the next measure. */
fun LazyListState.applyPosition(index: Int, offset: Int) = requestScrollToItem(index, offset)

/** Animates [owner]'s scroll to [index]. */
suspend fun LazyListState.Companion.moveTo(owner: LazyListState, index: Int) = owner.animateScrollToItem(index)
