package unnamed

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** SemanticsPropertyReceiver as the text-handle semantics call it: b = set. */
class AnchorChangeHandler(@JvmField val receiver: SemanticsPropertyReceiver) {
    fun <T> b(key: SemanticsPropertyKey<T>, value: T) = receiver.set(key, value)
}

/** Which text handle a handle-info entry describes. */
enum class SyncCursorType { SelectionStart, SelectionEnd, Cursor }

/** Where a text handle is anchored to its position. */
enum class SyncPosition { Left, Middle, Right }

/** A text handle's kind, packed position, anchor and visibility, as its semantics carry it. */
data class SyncRequest(val handle: SyncCursorType, val position: Long, val anchor: SyncPosition, val visible: Boolean)

object SyncTarget {
    /** The semantics key that carries a text handle's info (foundation keeps its own key internal). */
    @JvmField
    val a = SemanticsPropertyKey<SyncRequest>("SelectionHandleInfo")
}
