package unnamed

import android.net.Uri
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
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController

/** The contacts route: the search field (LambdaDispatcher 8, its Clear ActionDispatcher 10) and the contacts of ContactsViewModelState, each opening its chat. */
@Composable
fun ContactsScreen(navigator: NavHostController) {
    val viewModel: ContactsViewModelState = graphViewModel()
    val contacts by viewModel.contactList.collectAsState()
    val count by viewModel.contactCount.collectAsState()
    val network: Services = graphViewModel()
    // This field searches the saved contacts; the Network section's field has its own (NetworkPeers).
    val section = remember { mutableStateOf(ContactFilter.MY_CONTACTS) }
    // The field keeps what is typed (a trailing space included); the list is searched by its sanitised form.
    var typed by remember { mutableStateOf(viewModel.contacts.value) }
    val placeCall = rememberPlaceCall(navigator)
    RouteScaffold("Contacts", null, null) {
        Text("$count contacts")
        OutlinedTextField(typed, { typed = it; LambdaDispatcher(viewModel, network, section, 8).invoke(it) }, label = { Text("Search") },
            trailingIcon = { TextButton(onClick = { typed = ""; ActionDispatcher(viewModel, network, section, 10).run() }) { Text("Clear") } })
        for (contact in contacts) {
            val name = contact.customNickname ?: contact.destinationHash
            Row {
                TextButton(onClick = { navigator.navigate("messaging/${contact.destinationHash}/${Uri.encode(name)}") }) { Text(name) }
                TextButton(onClick = { placeCall(contact.destinationHash) }) { Text("Call") }
                TextButton(onClick = { viewModel.deleteContact(contact.destinationHash) }) { Text("Delete") }
                TextButton(onClick = { viewModel.togglePin(contact.destinationHash) }) { Text(if (contact.isPinned) "Unpin" else "Pin") }
                // The stored key is dropped and looked up again (IdentityResolutionManager).
                TextButton(onClick = { viewModel.retryIdentityResolution(contact.destinationHash) }) { Text("Reset key and retry") }
            }
        }
        Button(onClick = { navigator.navigate("qr_scanner") }) { Text("Add contact by QR code") }
        NetworkPeers(viewModel, FilterLambda(navigator, 1))
    }
}
