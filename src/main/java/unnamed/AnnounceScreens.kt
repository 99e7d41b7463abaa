@file:JvmName("AnnounceScreens")

package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * The interfaces: a card for each stored one with its state (a click opens its statistics), Apply
 * to restart the stack's interfaces from them; add a TCP client or an RNode, or browse the
 * discovered ones.
 */
@Composable
fun show(
    onNavigateBack: ActionCallback2,
    onOpenStats: ArgCallback,
    onEditTcpClient: ArgCallback,
    onEditRNode: ArgCallback,
    onDiscoveredInterfaces: ActionCallback2,
    modifier: Modifier?,
) {
    // The activity's, which the TCP client wizard shares
    val viewModel: RepositoryHolder = viewModel(LocalActivity.current as ComponentActivity)
    val state by viewModel.uiState.collectAsState()
    RouteScaffold("Interfaces", onNavigateBack, modifier) {
        val context = LocalContext.current
        for (record in state.interfaces) {
            // The card's switch turns the interface on or off (LambdaDispatcher 16).
            val card = InterfaceCardContent(record, Color.Black.value.toLong(), true, null, null,
                object : ActionCallback2 { override fun invoke(): Any? = null }, state.interfaceOnline[record.name] == true, 0,
                LambdaDispatcher(context, viewModel, record, 16), true)
            Column(Modifier.clickable { onOpenStats.invoke(record.id) }) { card.invoke(this, currentComposer, 0) }
        }
        if (state.isDiscoveryEnabled) {
            Text("Discovered: ${state.discoveredInterfaceCount} (${state.availableInterfaceCount} available, ${state.staleInterfaceCount} stale)")
        }
        state.errorMessage?.let { Text(it) }
        state.successMessage?.let { Text(it) }
        Button(onClick = { viewModel.applyChanges() }, enabled = !state.isApplyingChanges) { Text("Apply") }
        Button(onClick = { onEditTcpClient.invoke(null) }) { Text("Add TCP client") }
        Button(onClick = { onEditRNode.invoke(null) }) { Text("Add RNode") }
        Button(onClick = { onDiscoveredInterfaces.invoke() }) { Text("Discovered interfaces") }
    }
}
