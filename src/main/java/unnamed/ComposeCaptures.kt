package unnamed

import androidx.compose.runtime.Composer

/*
 * What the screens' content lambdas (SwitchLambda 0, 4, 8, 23, 25, 26) capture. The screens that
 * build these lambdas are not written yet; each type holds only what the lambda reads.
 */

/** Content that recomposes itself with the changed flags and the composer, as restart lambdas do. */
fun interface ActionHandler3 {
    fun render(changed: Int, composer: Composer?)
}

/** The theme editor's content, recomposed like [ActionHandler3]. */
fun interface ThemeEditorAction {
    fun render(changed: Int, composer: Composer?)
}

/** A slot of composable content, recomposed like [ActionHandler3]. */
fun interface ComposableSlot {
    fun render(changed: Int, composer: Composer?)
}

/** Gives the text of a title. */
fun interface TitleProvider {
    fun title(): String
}

/** Something the user is asked to confirm deleting, shown by its name. */
interface DeleteConfirm {
    val name: String
}

/** A click callback; the icon button of SwitchLambda 4 remembers a [ClickAction] around it. */
typealias ThemeHolder = () -> Unit

/** Click actions by index. 0: run the captured callback. */
class ClickAction(private val capture: Any?, private val index: Int) : ActionCallback2 {
    @Suppress("UNCHECKED_CAST")
    override fun run(): Any? = when (index) {
        0 -> (capture as ThemeHolder)()
        else -> throw IllegalStateException("ClickAction case $index")
    }
}
