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
import androidx.navigation.NavHostController

/** The contacts route: the search field and the contacts of ContactsViewModelState, each opening its chat. */
@Composable
fun ContactsScreen(navigator: NavHostController) {
    val viewModel: ContactsViewModelState = graphViewModel()
    val query by viewModel.contacts.collectAsState()
    val contacts by viewModel.contactList.collectAsState()
    val count by viewModel.contactCount.collectAsState()
    val placeCall = rememberPlaceCall(navigator)
    RouteScaffold("Contacts", null, null) {
        Text("$count contacts")
        OutlinedTextField(query, { viewModel.contacts.value = it }, label = { Text("Search") })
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
