package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The chats: search field and one row per conversation (name, last message, unread count). */
@Composable
fun ConversationsScreen(
    viewModel: MessagingViewModel,
    onOpenConversation: (peerHash: String, peerName: String) -> Unit,
) {
    var query by remember { mutableStateOf("") }
    val conversations by remember(query) { viewModel.repository.observeConversations(query) }.collectAsState(emptyList())
    Column(Modifier.fillMaxSize().padding(8.dp)) {
        OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth(), label = { Text("Search") })
        LazyColumn {
            items(conversations, key = { it.peerHash }) { conversation ->
                Row(Modifier.fillMaxWidth().clickable { onOpenConversation(conversation.peerHash, conversation.peerName) }.padding(8.dp)) {
                    Column(Modifier.weight(1f)) {
                        Text(conversation.peerName)
                        Text(conversation.lastMessage)
                    }
                    if (conversation.unreadCount > 0) Text(conversation.unreadCount.toString())
                    TextButton({ viewModel.deleteConversation(conversation.peerHash) }) { Text("Delete") }
                }
            }
        }
    }
}

/**
 * One chat: the messages (failed ones with a retry), the reply bar, the text field with the draft
 * and the send button. Opening it makes the conversation the active one.
 */
@Composable
fun MessagingScreen(
    viewModel: MessagingViewModel,
    peerHash: String,
    peerName: String,
) {
    DisposableEffect(peerHash) {
        viewModel.openConversation(peerHash)
        onDispose { viewModel.closeConversation(peerHash) }
    }
    val messages by remember(peerHash) { viewModel.repository.observeMessages(peerHash) }.collectAsState(emptyList())
    val draft by viewModel.draftText.collectAsState()
    val replyingTo by viewModel.replyingTo.collectAsState()
    val isSending by viewModel.isSending.collectAsState()
    val linkState by viewModel.linkState.collectAsState()
    Column(Modifier.fillMaxSize().padding(8.dp)) {
        Text(peerName)
        Text(linkStatusText(linkState))
        LazyColumn(Modifier.weight(1f)) {
            items(messages, key = { it.id }) { message ->
                Column(Modifier.fillMaxWidth().clickable { viewModel.setReplyTo(message.id) }.padding(4.dp)) {
                    Text(if (message.isFromMe) "You" else peerName)
                    Text(message.content)
                    Text(message.status)
                    // The message's stored files, each opened on a tap.
                    remember(message.id) { viewModel.attachmentStorageService.list(message.id) }.forEach { name ->
                        TextButton({ viewModel.openAttachment(message.id, name) }) { Text(name) }
                    }
                    if (message.status == "failed") TextButton({ viewModel.retry(message.id) }) { Text("Retry") }
                }
            }
        }
        replyingTo?.let { reply ->
            Row(Modifier.fillMaxWidth()) {
                Text("${reply.senderName}: ${reply.contentPreview}", Modifier.weight(1f))
                TextButton({ viewModel.cancelReply() }) { Text("Cancel") }
            }
        }
        // Sharing this device's location with the peer for a chosen time (MultiActionLambda 6), or stopping it.
        val showSharingPicker = remember { mutableStateOf<Any?>(false) }
        val scope = rememberCoroutineScope()
        Row(Modifier.fillMaxWidth()) {
            TextButton({ showSharingPicker.value = true }) { Text("Share location") }
            TextButton({ scope.launch { viewModel.locationSharingManager.setActive(false) } }) { Text("Stop sharing") }
        }
        if (showSharingPicker.value == true) for (duration in LocationData.entries) {
            TextButton({ MultiActionLambda(viewModel, peerHash, peerName, showSharingPicker, 6).invoke(duration) }) {
                Text(duration.millis?.let { "For ${it / 60_000} minutes" } ?: "Until stopped")
            }
        }
        // Telemetry with the peer: it becomes the collector (SettingsActionCoroutine 3), or may request
        // what this device collected (BridgeSuspendLambda 13 adds it to the allowed requesters).
        val settings: SettingsViewModel = viewModel(LocalContext.current as ViewModelStoreOwner)
        Row(Modifier.fillMaxWidth()) {
            TextButton({ settings.viewModelScope.launch { SettingsActionCoroutine(settings, peerHash, 3)() } }) { Text("Use as telemetry collector") }
            TextButton({
                val allowed = TelemetryParser.AllowedRequesters(settings.settingsRepository.getPreferences()).current + peerHash
                CoroutineLauncher.launch(settings.viewModelScope, null, null, BridgeSuspendLambda(settings, allowed, null, 13), 3)
            }) { Text("Allow telemetry requests") }
        }
        Row(Modifier.fillMaxWidth()) {
            OutlinedTextField(draft ?: "", { viewModel.updateDraft(peerHash, it) }, Modifier.weight(1f))
            Button({ viewModel.sendMessage(peerHash, draft ?: "") }, enabled = !isSending) { Text("Send") }
        }
    }
}
