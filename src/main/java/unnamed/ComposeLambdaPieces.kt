@file:JvmName("ComposeLambdaPieces")

package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier

// Plain forms of the composables ComposeLambdaContent's cases call whose bodies the first commit
// does not hold: each shows what its case hands it and runs the callbacks from plain buttons.

/** ComposeLambdaContent 7: the configured interfaces by name, under the menu's current state. */
@Composable
fun InterfaceSummary(selected: MutableState<Any?>, interfaces: ListState, menu: MenuState2) {
    val records by interfaces.allInterfaces.collectAsState(emptyList())
    val menuText by menu.stateFlow.collectAsState()
    Column {
        menuText?.let { Text(it) }
        records.forEach { record ->
            ListItem(headlineContent = { Text(record.name) }, modifier = Modifier.clickable { selected.value = record })
        }
    }
}

/** A pair of buttons: confirm runs onConfirm, cancel onDismiss (ComposeLambdaContent 8, 14, 15, 16). */
@Composable
fun ConfirmButtons(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    Row {
        TextButton(onClick = onDismiss) { Text("Cancel") }
        TextButton(onClick = onConfirm) { Text("OK") }
    }
}

/** ComposeLambdaContent 9: a row of text; a click runs onClick. */
@Composable
fun TextRow(text: String, onClick: () -> Unit) {
    ListItem(headlineContent = { Text(text) }, modifier = Modifier.clickable(onClick = onClick))
}

/** ComposeLambdaContent 12: bytes shown as hex, with copy and share buttons. */
@Composable
fun BytesSection(bytes: ByteArray, onCopy: () -> Unit, onShare: () -> Unit) {
    Column {
        Text(bytes.joinToString("") { "%02x".format(it) })
        Row {
            TextButton(onClick = onCopy) { Text("Copy") }
            TextButton(onClick = onShare) { Text("Share") }
        }
    }
}

/** ComposeLambdaContent 18: the holder's value as text; a click runs onClick. */
@Composable
fun ValueRow(holder: ValueHolder, onClick: () -> Unit, modifier: Modifier?) {
    Text(holder.value?.toString().orEmpty(), (modifier ?: Modifier).clickable(onClick = onClick))
}
