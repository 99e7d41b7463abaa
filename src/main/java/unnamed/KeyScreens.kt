/*
 * Shows the identity manager screen. It reads the identity list, the switch result and errors from
 * IdentityViewModel, and keeps the typed name, the key, the exported text and the rename target in
 * remembered state. Each listed identity can be exported and renamed, and it can be switched to
 * unless it is already active. Export runs in the screen's coroutine scope and stores its text for
 * a share button. Creating and importing share one name field, and each falls back to a default
 * name when that field is blank.
 */
@file:JvmName("KeyScreens")

package unnamed

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch

/**
 * The identity manager: the own identities, each switched to, exported as text or renamed; a new one
 * created under a name, or imported from a key (base32Key comes prefilled from a shared key) or a file.
 */
@Composable
fun show(onNavigateBack: ActionCallback2, base32Key: String?, modifier: Modifier?) {
    val viewModel = graphViewModel<IdentityViewModel>()
    val identities by viewModel.identities.collectAsState(emptyList())
    val switched by viewModel.state.collectAsState()
    val error by viewModel.error.collectAsState()
    var name by remember { mutableStateOf("") }
    // Starts from base32Key, or empty when it is null. Because remember keeps its first value, a
    // later change to base32Key does not refill the field.
    var key by remember { mutableStateOf(base32Key.orEmpty()) }
    var exported by remember { mutableStateOf<String?>(null) }
    // The hash of the identity whose name is being edited; LambdaDispatcher 15 clears it.
    val renaming = remember { mutableStateOf<Any?>(null) }
    var newName by remember { mutableStateOf("") }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val pickFile = rememberLauncherForActivityResult(remember { ActivityResultContracts.GetContent() }) { uri ->
        val bytes = uri?.let { context.contentResolver.openInputStream(it)?.use { input -> input.readBytes() } }
        // Reads the name field when the file arrives, so whatever was typed by then is used.
        if (bytes != null) viewModel.importIdentity(bytes, name.ifBlank { "Imported Identity" })
    }
    RouteScaffold("Identities", onNavigateBack, modifier) {
        switched?.let { Text(it.message) }
        error?.let { Text(it) }
        for (identity in identities) {
            Text(if (identity.isActive) "${identity.displayName} (active)" else identity.displayName)
            Text(identity.hash)
            Row {
                if (!identity.isActive) TextButton(onClick = { viewModel.switchToIdentity(identity.hash) }) { Text("Switch to ${identity.displayName}") }
                // exportIdentity suspends, so it runs in the screen's scope. Its result replaces
                // the shown text, and a null result hides the share block.
                TextButton(onClick = { scope.launch { exported = viewModel.exportIdentity(identity.hash) } }) { Text("Export ${identity.displayName}") }
                // Storing this hash opens the edit field under this identity, prefilled with its
                // current name. Only one identity edits at a time, because renaming holds a single
                // hash.
                TextButton(onClick = { renaming.value = identity.hash; newName = identity.displayName }) { Text("Rename ${identity.displayName}") }
            }
            if (renaming.value == identity.hash) {
                OutlinedTextField(newName, { newName = it }, label = { Text("New name") })
                Button(onClick = { LambdaDispatcher(viewModel, identity, renaming, 15).invoke(newName) }) { Text("Save name") }
            }
        }
        exported?.let { text ->
            Text(text)
            Button(onClick = {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                context.startActivity(Intent.createChooser(send, "Export Identity"))
            }) { Text("Share key") }
        }
        // The active identity shared as text, its display name and address (ActionDispatcher 7).
        val settings: SettingsViewModel = viewModel(context as ViewModelStoreOwner)
        val settingsState = settings.state.collectAsState()
        Button(onClick = { ActionDispatcher(settings.identityExporter(), context, settingsState, 7).invoke() }) { Text("Share identity") }
        OutlinedTextField(name, { name = it }, label = { Text("Identity name") })
        // A blank name creates "New Identity".
        Button(onClick = { viewModel.createIdentity(name.ifBlank { "New Identity" }) }) { Text("Create identity") }
        OutlinedTextField(key, { key = it }, label = { Text("Identity key (base32)") })
        // Disabled until the key field has non-blank text. A blank name becomes "Imported
        // Identity", as in file import.
        Button(onClick = { viewModel.importIdentity(key, name.ifBlank { "Imported Identity" }) }, enabled = key.isNotBlank()) { Text("Import key") }
        Button(onClick = { pickFile.launch("*/*") }) { Text("Import file") }
    }
}
