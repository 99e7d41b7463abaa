package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * The rows of the contacts who may request location data (kind 0, ComposeLambdaContent 5): each
 * contact with a check box; a click adds its destination hash to the selection or takes it out.
 */
class ContactItems(
    private val contacts: List<ContactRecord>,
    private val selected: MutableState<Set<String>>,
    private val kind: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(contacts, key = { it.destinationHash }) { contact ->
            val hash = contact.destinationHash
            val checked = hash in selected.value
            val toggle = { selected.value = if (checked) selected.value - hash else selected.value + hash }
            ListItem(
                headlineContent = { Text(contact.customNickname ?: hash) },
                leadingContent = { Checkbox(checked = checked, onCheckedChange = { toggle() }) },
                modifier = Modifier.clickable(onClick = toggle),
            )
        }
    }

}
