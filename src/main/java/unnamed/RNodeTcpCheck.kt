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

/**
 * The RNode wizard's WiFi part: the radio's host and port, and the test whether it answers there
 * (the view model's TCP reachability test), shown for a radio reached over TCP.
 */
@Composable
fun RNodeTcpCheck(connectionType: String?) {
    val vm: RNodeWizardViewModel = appViewModel()
    val state by vm._uiState.collectAsState()
    if (connectionType != "tcp" && state.connectionKind != DeviceKind.TCP_WIFI) return
    var host by remember { mutableStateOf("") }
    var port by remember { mutableStateOf("4242") }
    OutlinedTextField(host, { host = it }, label = { Text("Host") })
    OutlinedTextField(port, { port = it }, label = { Text("Port") })
    Button(onClick = { vm.validateTcpConnection(host, port.toIntOrNull() ?: 0) }, enabled = !state.isValidatingTcp) {
        Text("Test connection")
    }
    if (state.tcpValidationSuccess == true) Text("Reachable")
    state.tcpValidationError?.let { Text(it) }
}
