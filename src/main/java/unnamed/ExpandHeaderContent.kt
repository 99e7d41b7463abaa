package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp

/**
 * The header of the add-interface list's expandable part (kind 3, ComposeLambdaContent 1): its
 * arrow turned by the rotation state; the card around it opens and closes the part.
 */
class ExpandHeaderContent(
    private val expanded: MutableState<Boolean>,
    private val kind: Int,
    private val rotation: State<Float>,
) : Function3<Any?, Composer, Int, Unit> {
    private val content: @Composable (Any?) -> Unit = {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(if (expanded.value) "Less" else "More", Modifier.weight(1f))
            Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null, modifier = Modifier.rotate(rotation.value))
        }
    }

    // The compiled lambda is a ComposableLambda, which a cast to a function type of three arguments refuses (its arity reads 2)
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        (content as ComposableLambda).invoke(scope, composer, changed)
    }
}

/**
 * The add-interface list's expandable part (kind 1, ComposeLambdaContent 1): the interface kinds
 * beyond the first four, each handed to onSelect by its type id.
 */
class VisibilityContent(private val kind: Int, private val onSelect: (String) -> Unit) : Function3<Any?, Composer, Int, Unit> {
    private val content: @Composable (Any?) -> Unit = {
        settingItem("TCP Server", "Accept connections from other Reticulum nodes") { onSelect("TCPServer") }
        settingItem("UDP", "Exchange packets with nodes on the local network over UDP") { onSelect("UDP") }
    }

    // The compiled lambda is a ComposableLambda, which a cast to a function type of three arguments refuses (its arity reads 2)
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        (content as ComposableLambda).invoke(scope, composer, changed)
    }
}
