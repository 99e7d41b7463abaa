@file:JvmName("ListScreens")

package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * One interface's statistics (the route's interface, which the graph's factory hands the view
 * model): its state, traffic, BLE links and the stack's debug info; it can be turned on or off, and edited.
 */
@Composable
fun show(onNavigateBack: ActionCallback2, onEdit: TwoArgCallback, modifier: Modifier?) {
    // The route's own, made by the graph's factory (the activity's), which reads the route's interface
    val viewModel: ScreenState = viewModel(factory = (LocalActivity.current as ComponentActivity).defaultViewModelProviderFactory)
    val state by viewModel.state.collectAsState()
    RouteScaffold("Interface statistics", onNavigateBack, modifier) {
        val record = state.interfaceInfo ?: return@RouteScaffold
        Text(record.name)
        Text(if (state.isOnline) "Online" else "Offline")
        Text("Received: ${state.rxBytes} bytes")
        Text("Sent: ${state.txBytes} bytes")
        state.bleConnections?.let { Text("BLE connections: $it") }
        for ((key, value) in state.debugInfo) Text("$key: $value")
        Button(onClick = { viewModel.toggleEnabled() }) { Text(if (record.enabled) "Disable" else "Enable") }
        // RNode and TCP client interfaces are edited in their wizards (onEdit opens the one of the kind).
        if (record.type == "RNode" || record.type == "TCPClient") Button(onClick = { onEdit(record.id, record.type) }) { Text("Edit") }
    }
}
