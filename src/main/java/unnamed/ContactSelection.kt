/*
 * Lays out the contacts in one lazy column, as part of the SheetContent file class. Picking a
 * contact never calls onDismiss, so closing after a pick is up to the caller.
 */
@file:JvmName("SheetContent")
@file:JvmMultifileClass

package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A list of contacts to pick one from (ComposeLambdaContent 4): a click hands the contact on; cancel closes it. */
@Composable
fun contactSelection(contacts: List<ContactRecord>, onSelect: (ContactRecord) -> Unit, onDismiss: () -> Unit) {
    LazyColumn {
        // Lazy-list keys must be unique, so each destinationHash may appear only once in contacts.
        items(contacts, key = { it.destinationHash }) { contact ->
            ListItem(
                headlineContent = { Text(contact.customNickname ?: contact.destinationHash) },
                modifier = Modifier.clickable { onSelect(contact) },
            )
        }
        // The cancel row comes after all the contacts, so it still shows when the list is empty.
        item { TextButton(onClick = onDismiss) { Text("Cancel") } }
    }
}
