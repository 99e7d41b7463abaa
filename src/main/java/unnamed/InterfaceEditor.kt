@file:JvmName("InterfaceEditor")

package unnamed

import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.flow.update

/**
 * The TCP client wizard: the server to connect to, prefilled from the interface or the route.
 * Save stores it through the interface screen's view model, which hands it to the running stack.
 */
@Composable
fun show(
    onNavigateBack: ActionCallback2,
    onSaved: ActionCallback2,
    interfaceId: Long?,
    host: String?,
    port: Int?,
    name: String?,
    ifacNetname: String?,
    ifacNetkey: String?,
    modifier: Modifier?,
) {
    val viewModel: RepositoryHolder = viewModel()
    val state by viewModel.uiState.collectAsState()
    var hostText by remember { mutableStateOf(host.orEmpty()) }
    var portText by remember { mutableStateOf(port?.toString().orEmpty()) }
    var nameText by remember { mutableStateOf(name.orEmpty()) }
    RouteScaffold(if (interfaceId == null) "Add TCP client" else "Edit TCP client", onNavigateBack, modifier) {
        OutlinedTextField(nameText, { nameText = it }, label = { Text("Name") })
        OutlinedTextField(hostText, { hostText = it }, label = { Text("Host") })
        OutlinedTextField(portText, { portText = it }, label = { Text("Port") })
        if (ifacNetname != null) Text("Network name: $ifacNetname")
        state.errorMessage?.let { Text(it) }
        Button(onClick = {
            val editing = state.interfaces.firstOrNull { it.id == interfaceId }
            viewModel.uiState.update { it.copy(editingInterface = editing) }
            viewModel.formState.value = ContactListState(name = nameText, type = "TCPClient", targetHost = hostText, targetPort = portText)
            viewModel.saveInterface()
            onSaved.invoke()
        }) { Text("Save") }
    }
}
