/*
 * Draws the interfaces screen from the activity-scoped view model's uiState and formState, both
 * collected as Compose state so that each change recomposes. The content tries three branches in
 * order, and each branch ends the scaffold's content early. With the editor open and choosingKind
 * set, it shows the kind picker; with the editor open alone, it shows the edit form. Otherwise it
 * shows the interface cards, the discovery counts and the action buttons. Add interface opens the
 * editor with no record and sets choosingKind, which leads into the first branch.
 */
@file:JvmName("AnnounceScreens")

package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * The interfaces: a card for each stored one with its state (a click opens its statistics, Edit its
 * form), Apply to restart the stack's interfaces from them; add one (its kind picked first: a TCP
 * client or an RNode goes on to its wizard, the others to the form), or browse the discovered ones.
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
    // Reading these delegated values inside the content subscribes it, so a new state redraws the
    // screen.
    val state by viewModel.uiState.collectAsState()
    val form by viewModel.formState.collectAsState()
    // Remembered across recompositions only; its value is lost when the screen leaves composition.
    val choosingKind = remember { mutableStateOf(false) }
    val moreKinds = remember { mutableStateOf(false) }
    // Animates between 0 and 180 degrees as moreKinds flips and is handed to the picker.
    val arrowRotation = animateFloatAsState(if (moreKinds.value) 180f else 0f)
    val snackbarHostState = remember { SnackbarHostState() }
    RouteScaffold("Interfaces", onNavigateBack, modifier) {
        val context = LocalContext.current
        state.errorMessage?.let { Text(it) }
        if (state.showEditor && choosingKind.value) {
            // Wraps a wizard callback so that the editor is closed before the wizard opens with
            // the given id.
            val leaveFor = { wizard: ArgCallback -> { id: Any? -> viewModel.closeInterfaceEditor(); wizard.invoke(id) } }
            ComposeLambdaContent(1, MultiActionLambda(leaveFor(onEditRNode), leaveFor(onEditTcpClient), viewModel, choosingKind), moreKinds, arrowRotation)
                .invoke(currentComposer, 0)
            // Returning here keeps the form and the card list from being drawn under the picker.
            return@RouteScaffold
        }
        if (state.showEditor) {
            // Each edit stores the changed form in formState, which comes back as form on the next
            // recomposition.
            ComposeLambdaContent(form, { changed: ContactListState -> viewModel.formState.value = changed }, snackbarHostState, 0)
                .invoke(currentComposer, 0)
            Button(onClick = { viewModel.saveInterface() }) { Text("Save") }
            Button(onClick = { viewModel.closeInterfaceEditor() }) { Text("Cancel") }
            return@RouteScaffold
        }
        for (record in state.interfaces) {
            // The card's switch turns the interface on or off (LambdaDispatcher 16).
            val card = InterfaceCardContent(record, Color.Black.value.toLong(), true, null, null,
                object : ActionCallback2 { override fun invoke(): Any? = null }, state.interfaceOnline[record.name] == true, 0,
                LambdaDispatcher(context, viewModel, record, 16), true)
            // A click anywhere on the card opens the statistics for its id.
            Column(Modifier.clickable { onOpenStats.invoke(record.id) }) { card.invoke(this, currentComposer, 0) }
            TextButton(onClick = { viewModel.openInterfaceEditor(record) }) { Text("Edit") }
        }
        if (state.isDiscoveryEnabled) {
            Text("Discovered: ${state.discoveredInterfaceCount} (${state.availableInterfaceCount} available, ${state.staleInterfaceCount} stale)")
        }
        state.successMessage?.let { Text(it) }
        // Disabled while isApplyingChanges is true, so Apply cannot be pressed again while a
        // restart is running.
        Button(onClick = { viewModel.applyChanges() }, enabled = !state.isApplyingChanges) { Text("Apply") }
        // Both steps are needed for the picker: showEditor comes from the view model's state, and
        // choosingKind is local.
        Button(onClick = {
            viewModel.openInterfaceEditor(null)
            choosingKind.value = true
        }) { Text("Add interface") }
        Button(onClick = { onDiscoveredInterfaces.invoke() }) { Text("Discovered interfaces") }
    }
}
