package unnamed

import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.flow.update

/**
 * The RNode wizard's WiFi part: the radio's host and port, and the test whether it answers there
 * (the view model's TCP reachability test), shown for a radio reached over TCP.
 */
@Composable
fun RNodeTcpCheck() {
    val vm: RNodeWizardViewModel = appViewModel()
    val state by vm._uiState.collectAsState()
    if (state.connectionKind != DeviceKind.TCP_WIFI) return
    OutlinedTextField(state.tcpHost, { host -> vm._uiState.update { it.copy(tcpHost = host) } }, label = { Text("Host") })
    OutlinedTextField(state.tcpPort, { port -> vm._uiState.update { it.copy(tcpPort = port) } }, label = { Text("Port") })
    Button(onClick = {
        val address = vm._uiState.value
        vm.validateTcpConnection(address.tcpHost, address.tcpPort.toIntOrNull() ?: 0)
    }, enabled = !state.isValidatingTcp) {
        Text("Test connection")
    }
    if (state.tcpValidationSuccess == true) Text("Reachable")
    state.tcpValidationError?.let { Text(it) }
}
