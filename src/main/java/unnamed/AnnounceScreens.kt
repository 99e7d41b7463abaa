@file:JvmName("AnnounceScreens")

package unnamed

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The interfaces: add a TCP client or an RNode, open one, or browse the discovered ones. */
@Composable
fun show(
    onNavigateBack: ActionCallback2,
    onOpenStats: ArgCallback,
    onEditTcpClient: ArgCallback,
    onEditRNode: ArgCallback,
    onDiscoveredInterfaces: ActionCallback2,
    modifier: Modifier?,
) {
    RouteScaffold("Interfaces", onNavigateBack, modifier) {
        Button(onClick = { onEditTcpClient.invoke(null) }) { Text("Add TCP client") }
        Button(onClick = { onEditRNode.invoke(null) }) { Text("Add RNode") }
        Button(onClick = { onDiscoveredInterfaces.invoke() }) { Text("Discovered interfaces") }
    }
}
