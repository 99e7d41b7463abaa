package unnamed


/**
 * A pick dialog's state (ComposeLambdaContent 17): while [loading] no button shows; once loaded,
 * the chosen [selection] (null until one is chosen) decides between confirming it and cancelling.
 */
data class SelectionState(
    @JvmField val loading: Boolean = false,
    @JvmField val selection: Any? = null,
)

/** The pick dialog's confirm click (kind 0, ComposeLambdaContent 17): the selection goes to onSelect. */
class ContentLambda(private val onSelect: (Any?) -> Unit, private val state: SelectionState, private val kind: Int) : () -> Unit {
    override fun invoke() = onSelect(state.selection)
}
