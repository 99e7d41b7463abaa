package unnamed

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

// Plain forms of two top bars' actions whose bodies the first commit does not hold.

/**
 * ComposeLambdaContent 20's top-bar action (kind 10): opens the document picker of [launcher] for
 * any file; [picking] is set while the picker is asked for.
 */
class LauncherActions(
    private val launcher: ActivityResultLauncher<Array<String>>,
    private val kind: Int,
    private val picking: MutableState<Boolean>,
) : Function3<Any?, Composer, Int, Unit> {
    private val content: @Composable (Any?) -> Unit = {
        TextButton(onClick = {
            picking.value = true
            launcher.launch(arrayOf("*/*"))
        }) { Text("Open") }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Composer, changed: Int) =
        (content as (Any?, Composer, Int) -> Unit)(scope, composer, changed)
}

/**
 * ComposeLambdaContent 21's top-bar actions (kind 3): a menu button opening [menuOpen]'s menu, whose
 * one item turns [option] on or off.
 */
class ActionsContent(
    private val menuOpen: MutableState<Boolean>,
    private val option: MutableState<Boolean>,
    private val kind: Int,
) : Function3<Any?, Composer, Int, Unit> {
    private val content: @Composable (Any?) -> Unit = {
        IconButton(onClick = { menuOpen.value = true }) { Icon(Icons.Filled.MoreVert, contentDescription = "Menu") }
        DropdownMenu(expanded = menuOpen.value, onDismissRequest = { menuOpen.value = false }) {
            DropdownMenuItem(text = { Text(if (option.value) "Hide details" else "Show details") }, onClick = {
                option.value = !option.value
                menuOpen.value = false
            })
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Composer, changed: Int) =
        (content as (Any?, Composer, Int) -> Unit)(scope, composer, changed)
}
