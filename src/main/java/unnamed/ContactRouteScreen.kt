package unnamed

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

/**
 * The contacts route: the search field (LambdaDispatcher 8, its Clear ActionDispatcher 10) and the
 * contacts of ContactsViewModelState, each opening its chat (MultiTask 3); one whose key is not known
 * yet opens a dialog offering the key lookup. Add contact takes an identity code or an address with a
 * name (MultiTask 2, its dismiss MultiTask 5).
 */
@Composable
fun ContactsScreen(navigator: NavHostController) {
    val viewModel: ContactsViewModelState = graphViewModel()
    val contacts by viewModel.contactList.collectAsState()
    val count by viewModel.contactCount.collectAsState()
    val network: Services = graphViewModel()
    val placeCall = rememberPlaceCall(navigator)
    val pending = remember { mutableStateOf<IdentityEntry?>(null) }
    val pendingShown = remember { mutableStateOf(false) }
    val openChat = object : SuspendFunction2 {
        override fun invoke(hash: Any?, name: Any?): Any? = navigator.navigate("messaging/$hash/${Uri.encode(name as String)}")
    }
    val scanner: ScreenViewModel = graphViewModel()
    val adding = remember { mutableStateOf(false) }
    val input = remember { mutableStateOf<String?>(null) }
    val nickname = remember { mutableStateOf<String?>(null) }
    val parsed = remember { mutableStateOf<IdentityCode?>(null) }
    // Closing forgets what was typed and the code waiting for confirmation.
    val closeAdd = MultiTask(object : ActionCallback2 { override fun invoke(): Any? { parsed.value = null; return Unit } }, adding, input as State<*>, nickname, 5)
    // Text that is no identity code is taken as an address: a contact without a key, looked up later.
    val importAddress = object : SuspendFunction2 {
        override fun invoke(text: Any?, name: Any?): Any? {
            val hash = (text as String).trim().lowercase()
            if (hash.length == 32 && hash.all { it in "0123456789abcdef" }) { viewModel.addContact(hash, null, name as String?); closeAdd.run() }
            return Unit
        }
    }
    RouteScaffold("Contacts", null, null) {
        Text("$count contacts")
        // This field searches the saved contacts; the Network section has its own (NetworkPeers).
        SectionSearchField("Search", viewModel, network, ContactFilter.MY_CONTACTS)
        for (contact in contacts) {
            val name = contact.customNickname ?: contact.destinationHash
            // The buttons wrap onto more lines: side by side they are wider than a phone's screen.
            FlowRow {
                // The entry's enabled flag is read only by editing (MultiTask 4), which the contacts don't offer.
                TextButton(onClick = { MultiTask(IdentityEntry(contact.destinationHash, name, contact.status, true), openChat, pending, pendingShown, 3).run() }) { Text(name) }
                TextButton(onClick = { placeCall(contact.destinationHash) }) { Text("Call") }
                TextButton(onClick = { viewModel.deleteContact(contact.destinationHash) }) { Text("Delete") }
                TextButton(onClick = { viewModel.togglePin(contact.destinationHash) }) { Text(if (contact.isPinned) "Unpin" else "Pin") }
                // The stored key is dropped and looked up again (IdentityResolutionManager).
                TextButton(onClick = { viewModel.retryIdentityResolution(contact.destinationHash) }) { Text("Reset key and retry") }
            }
        }
        Button(onClick = { navigator.navigate("qr_scanner") }) { Text("Add contact by QR code") }
        Button(onClick = { adding.value = true }) { Text("Add contact") }
        NetworkPeers(viewModel, FilterLambda(navigator, 1))
    }
    val entry = pending.value
    if (pendingShown.value && entry != null) {
        AlertDialog(
            onDismissRequest = { pendingShown.value = false },
            confirmButton = { TextButton(onClick = { viewModel.retryIdentityResolution(entry.hash); pendingShown.value = false }) { Text("Look up key") } },
            dismissButton = { TextButton(onClick = { pendingShown.value = false }) { Text("Close") } },
            title = { Text(entry.label ?: entry.hash) },
            text = { Text("Its key is not known yet, so no chat can be opened.") },
        )
    }
    if (adding.value) {
        val code = parsed.value
        AlertDialog(
            onDismissRequest = { closeAdd.run() },
            confirmButton = {
                TextButton(onClick = {
                    if (code != null) scanner.addContact(code, nickname.value?.takeIf { it.isNotBlank() }) { closeAdd.run() }
                    else if (!input.value.isNullOrBlank()) MultiTask(importAddress, input, parsed as State<*>, nickname, 2).run()
                }) { Text(if (code == null) "Add" else "Save") }
            },
            dismissButton = { TextButton(onClick = { closeAdd.run() }) { Text("Cancel") } },
            title = { Text("Add contact") },
            text = {
                Column {
                    if (code == null) {
                        OutlinedTextField(input.value ?: "", { input.value = it }, label = { Text("Identity code or address") })
                        OutlinedTextField(nickname.value ?: "", { nickname.value = it }, label = { Text("Name") })
                    } else {
                        Text("Save ${code.destinationHash} with its key?")
                    }
                }
            },
        )
    }
}
