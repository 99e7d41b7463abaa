package unnamed

import androidx.compose.material3.Snackbar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/**
 * material3's Snackbar as ParamsInvoker re-invokes it: the four colours as raw values, the action
 * on the same row as the text.
 */
object SnackbarPanel {
    @JvmStatic
    @Composable
    fun render(
        modifier: Modifier,
        action: (@Composable () -> Unit)?,
        dismissAction: (@Composable () -> Unit)?,
        shape: Shape,
        containerColor: Long,
        contentColor: Long,
        actionContentColor: Long,
        dismissActionContentColor: Long,
        content: @Composable () -> Unit,
    ) = Snackbar(
        modifier, action, dismissAction, false, shape, Color(containerColor.toULong()), Color(contentColor.toULong()),
        Color(actionContentColor.toULong()), Color(dismissActionContentColor.toULong()), content,
    )
}
