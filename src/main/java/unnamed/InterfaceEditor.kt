@file:JvmName("InterfaceEditor")

package unnamed

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/** The TCP client wizard: the server to connect to, prefilled from the interface or the route. */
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
    var hostText by remember { mutableStateOf(host.orEmpty()) }
    var portText by remember { mutableStateOf(port?.toString().orEmpty()) }
    var nameText by remember { mutableStateOf(name.orEmpty()) }
    RouteScaffold(if (interfaceId == null) "Add TCP client" else "Edit TCP client", onNavigateBack, modifier) {
        OutlinedTextField(nameText, { nameText = it }, label = { Text("Name") })
        OutlinedTextField(hostText, { hostText = it }, label = { Text("Host") })
        OutlinedTextField(portText, { portText = it }, label = { Text("Port") })
        if (ifacNetname != null) Text("Network name: $ifacNetname")
    }
}
