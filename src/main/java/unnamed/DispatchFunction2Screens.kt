package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// The composables DispatchFunction2 and DispatchFunction2Named restart, each with the arguments its
// kind passes: two strings and two actions, or a string, two string callbacks and an action. The
// roles of the arguments are read from their types, order and the composables' names.

/** A card with a title and a text (DispatchFunction2 kind 0); a tap opens it, a button dismisses it. */
@Composable
fun infoCard(title: String, text: String, onOpen: () -> Any?, onDismiss: () -> Any?) {
    Card(Modifier.clickable { onOpen() }) {
        Text(title)
        Text(text)
        TextButton({ onDismiss() }) { Text("Dismiss") }
    }
}

/** A section's header (DispatchFunction2 kind 2): title and subtitle, with back and an action. */
@Composable
fun headerSection(title: String, subtitle: String, onBack: () -> Any?, onAction: () -> Any?) {
    Row {
        TextButton({ onBack() }) { Text("Back") }
        Column(Modifier.clickable { onAction() }) {
            Text(title)
            Text(subtitle)
        }
    }
}

/** A text field with its value (DispatchFunction2Named kinds 1 and 2): edits, done and clear. */
@Composable
fun textField(value: String, onValueChange: (String) -> Any?, onDone: (String) -> Any?, onClear: () -> Any?, outlined: Boolean) {
    val clear: @Composable () -> Unit = { TextButton({ onClear() }) { Text("Clear") } }
    if (outlined) {
        OutlinedTextField(value, { onValueChange(it) }, trailingIcon = clear, keyboardActions = KeyboardActions(onDone = { onDone(value) }))
    } else {
        TextField(value, { onValueChange(it) }, trailingIcon = clear, keyboardActions = KeyboardActions(onDone = { onDone(value) }))
    }
}

/** The callers' holder of the confirm dialog (DispatchFunction2 kind 1). */
object DialogComposables {
    /** A dialog asking to confirm: title and message, confirm and dismiss. */
    @JvmStatic
    @Composable
    fun confirmDialog(title: String, message: String, onConfirm: () -> Any?, onDismiss: () -> Any?) {
        AlertDialog(
            onDismissRequest = { onDismiss() },
            confirmButton = { TextButton({ onConfirm() }) { Text("OK") } },
            dismissButton = { TextButton({ onDismiss() }) { Text("Cancel") } },
            title = { Text(title) },
            text = { Text(message) },
        )
    }
}

/** The callers' holder of the option row (DispatchFunction2Named kind 0). */
object BoxingUtils {
    /** One option: a tap selects it, with edit and delete. */
    @JvmStatic
    @Composable
    fun optionRow(option: String, onSelect: (String) -> Any?, onEdit: (String) -> Any?, onDelete: () -> Any?) {
        Row {
            TextButton({ onSelect(option) }) { Text(option) }
            TextButton({ onEdit(option) }) { Text("Edit") }
            TextButton({ onDelete() }) { Text("Delete") }
        }
    }
}
