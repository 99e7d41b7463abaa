package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * A pick dialog's state (ComposeLambdaContent 17): while [loading] no button shows; once loaded,
 * the chosen [selection] (null until one is chosen) decides between confirming it and cancelling.
 */
data class SelectionState(
    @JvmField val loading: Boolean = false,
    @JvmField val selection: Any? = null,
) {
    companion object {
        /** The confirm button's label, as a button's compiled content (a Function3 to Java: mp5.J). */
        @JvmField
        val confirmLabel: @Composable RowScope.() -> Unit = { Text("Select") }

        /** The cancel button's label (mp5.K). */
        @JvmField
        val dismissLabel: @Composable RowScope.() -> Unit = { Text("Cancel") }
    }
}

/** The pick dialog's confirm click (kind 0, ComposeLambdaContent 17): the selection goes to onSelect. */
class ContentLambda(private val onSelect: (Any?) -> Unit, private val state: SelectionState, private val kind: Int) : () -> Unit {
    override fun invoke() = onSelect(state.selection)
}
