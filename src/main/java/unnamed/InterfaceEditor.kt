@file:JvmName("InterfaceEditor")

package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
 * Save stores it through the interface list's view model, which hands it to the running stack, and
 * goes back to the list once it is stored.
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
    // The interface list's view model (the activity's), so the save and the push to the stack outlive this screen
    val viewModel: RepositoryHolder = viewModel(LocalActivity.current as ComponentActivity)
    val state by viewModel.uiState.collectAsState()
    var saving by remember { mutableStateOf(false) }
    LaunchedEffect(saving, state.successMessage) {
        if (saving && state.successMessage != null) onSaved.invoke()
    }
    // The interface edited: what the route does not give comes from it, once the list has it
    val editing = state.interfaces.firstOrNull { it.id == interfaceId }
    val stored = editing?.let { InterfaceConfig.fromRecord(it) } as? TcpClientConfig
    var hostText by remember(stored) { mutableStateOf(host ?: stored?.targetHost.orEmpty()) }
    var portText by remember(stored) { mutableStateOf((port ?: stored?.targetPort)?.toString().orEmpty()) }
    var nameText by remember(stored) { mutableStateOf(name ?: stored?.name.orEmpty()) }
    RouteScaffold(if (interfaceId == null) "Add TCP client" else "Edit TCP client", onNavigateBack, modifier) {
        OutlinedTextField(nameText, { nameText = it }, label = { Text("Name") })
        OutlinedTextField(hostText, { hostText = it }, label = { Text("Host") })
        OutlinedTextField(portText, { portText = it }, label = { Text("Port") })
        if (ifacNetname != null) Text("Network name: $ifacNetname")
        state.errorMessage?.let { Text(it) }
        Button(onClick = {
            viewModel.uiState.update { it.copy(editingInterface = editing, successMessage = null, errorMessage = null) }
            viewModel.formState.value = ContactListState(name = nameText, type = "TCPClient", enabled = stored?.enabled ?: true, targetHost = hostText, targetPort = portText)
            viewModel.saveInterface()
            saving = true
        }) { Text("Save") }
    }
}
