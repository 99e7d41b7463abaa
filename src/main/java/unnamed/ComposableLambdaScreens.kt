package unnamed

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import network.columba.app.service.PropagationNodeManager
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import network.columba.app.service.ConversationLinkManager
import network.columba.app.service.SyncProgress

// The composables ComposableLambda restarts, each with the arguments its case passes; the roles
// of the arguments are read from their types and order.

/** What RNode detection found on a device: its details, or null when it does not answer as an RNode. */
data class RNodeDetectionResult(val details: RnodeDeviceDetails?)

/** The state of a dialog that shows an empty list (EmptyState): whether it is open. */
data class DialogState(val isOpen: Boolean)

/** A row in a surface of the given button colours, shape and padding (ComposableLambda 4). */
object SectionHeader {
    @JvmStatic
    @Composable
    fun render(modifier: Modifier, colors: ButtonColors, shape: Shape, padding: PaddingValues, content: @Composable RowScope.() -> Unit) {
        Surface(modifier, shape = shape, color = colors.containerColor, contentColor = colors.contentColor) {
            Row(Modifier.padding(padding), content = content)
        }
    }
}

/**
 * The image quality chooser of a chat (ComposableLambda 6): the link to the peer (its speed
 * guides the choice), each preset with the size it gives, picked or dismissed.
 */
object LinkStatusCard {
    @JvmStatic
    @Composable
    fun render(
        selected: ImageCompressionPreset,
        linkState: ConversationLinkManager.LinkState?,
        sizes: Map<*, *>,
        onSelect: (ImageCompressionPreset) -> Unit,
        onDismiss: () -> Unit,
        imageCount: Int,
    ) {
        Column {
            Text(linkStatusText(linkState))
            Text("$imageCount images")
            ImageCompressionPreset.entries.forEach { preset ->
                val label = preset.name + (sizes[preset]?.let { " ($it)" } ?: "") + if (preset == selected) " *" else ""
                TextButton({ onSelect(preset) }) { Text(label) }
            }
            TextButton(onDismiss) { Text("Cancel") }
        }
    }
}

/** A relay sync's state (ComposableLambda 10): the relay, the progress, and a sync button. */
object SyncIndicator {
    @JvmStatic
    @Composable
    fun syncStatus(request: SyncRequest, relayName: String, progress: SyncProgress, onSync: () -> Unit, modifier: Modifier) {
        Column(modifier) {
            Text(relayName)
            Text("${progress.stateName}, ${progress.messagesReceived} messages")
            if (request.visible) LinearProgressIndicator(progress = { progress.progress })
            TextButton(onSync) { Text("Sync") }
        }
    }
}

/** The settings' relay section: the relay in use and its sync (SyncIndicator), with what the last sync brought. */
@Composable
fun RelaySync(settings: SettingsViewModel, state: SettingsState) {
    val relay by settings.syncManager.relayInUse.collectAsState(null)
    val transfer = state.propagationTransferState as? PropagationState
    val received = (state.propagationSyncStatus as? PropagationNodeManager.SyncStatus.Success)?.messagesReceived ?: 0
    SyncIndicator.syncStatus(
        SyncRequest(SyncCursorType.Cursor, 0, SyncPosition.Middle, state.propagationManualStart),
        "Relay: ${relay?.displayName ?: "none"}",
        SyncProgress(transfer?.stateName ?: "idle", transfer?.progress ?: 0f, received),
        { settings.viewModelScope.launch { settings.syncManager.syncNow() } },
        Modifier,
    )
}

/** A list with nothing in it (ComposableLambda's default): title, message and the one action. */
object EmptyState {
    @JvmStatic
    @Composable
    fun emptyState(state: DialogState, title: String, message: String, onAction: () -> Unit, modifier: Modifier) {
        if (!state.isOpen) return
        Column(modifier) {
            Text(title)
            Text(message)
            TextButton(onAction) { Text("OK") }
        }
    }
}

/** A picked image with its caption (ComposableLambda 2): caption edited, image removed. */
@Composable
fun imageCaptionCard(uri: Uri, caption: String, onCaptionChange: (String) -> Unit, onRemove: () -> Unit, modifier: Modifier) {
    Card(modifier) {
        Text(uri.lastPathSegment ?: uri.toString())
        OutlinedTextField(caption, onCaptionChange)
        TextButton(onRemove) { Text("Remove") }
    }
}

/** What detection found on a USB device (ComposableLambda 3), with flash, configure and skip. */
@Composable
fun rnodeDetectionRow(result: RNodeDetectionResult, onFlash: () -> Unit, onConfigure: () -> Unit, onSkip: () -> Unit, modifier: Modifier) {
    Column(modifier) {
        Text(result.details?.board?.name ?: "Not an RNode")
        Row {
            TextButton(onFlash) { Text("Flash") }
            if (result.details != null) TextButton(onConfigure) { Text("Configure") }
            TextButton(onSkip) { Text("Skip") }
        }
    }
}

/** A titled screen with a back action (ComposableLambda 5): title, subtitle, back, a note, content. */
@Composable
fun titledScreen(title: String, subtitle: String, onBack: () -> Unit, note: String, content: @Composable () -> Unit) {
    Column {
        Row {
            TextButton(onBack) { Text("Back") }
            Text(title)
        }
        Text(subtitle)
        Text(note)
        content()
    }
}

/** A title with three actions (ComposableLambda 7): open, edit and delete. */
@Composable
fun titledActions(title: String, onOpen: () -> Unit, onEdit: () -> Unit, onDelete: () -> Unit, modifier: Modifier) {
    Row(modifier) {
        TextButton(onOpen) { Text(title) }
        TextButton(onEdit) { Text("Edit") }
        TextButton(onDelete) { Text("Delete") }
    }
}

/** A list of items with the selected one (ComposableLambda 9); a pick goes to onSelect with its index. */
@Composable
fun selectionList(items: List<*>, selected: String, onSelect: (Int, Any?) -> Unit, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    Column {
        items.forEachIndexed { index, item ->
            TextButton({ onSelect(index, item) }) { Text(item.toString() + if (item.toString() == selected) " *" else "") }
        }
        Row {
            TextButton(onDismiss) { Text("Cancel") }
            TextButton(onConfirm) { Text("OK") }
        }
    }
}
