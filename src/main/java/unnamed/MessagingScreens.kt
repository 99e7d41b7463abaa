package unnamed

import android.content.ContentResolver
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.key
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.merge
import network.columba.app.MainActivity
import org.json.JSONObject

/** The chats: search field and one row per conversation (name, last message, unread count). */
@Composable
fun ConversationsScreen(
    viewModel: MessagingViewModel,
    onOpenConversation: (peerHash: String, peerName: String) -> Unit,
) {
    var query by remember { mutableStateOf("") }
    val conversations by remember(query) { viewModel.repository.observeConversations(query) }.collectAsState(emptyList())
    var deleting by remember { mutableStateOf<FetchRequest?>(null) }
    val showDeleteDialog = remember { mutableStateOf<Any?>(false) }
    Column(Modifier.fillMaxSize().padding(8.dp)) {
        OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth(), label = { Text("Search") })
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            for (conversation in conversations) key(conversation.peerHash) {
                Row(Modifier.fillMaxWidth().clickable { onOpenConversation(conversation.peerHash, conversation.peerName) }.padding(8.dp)) {
                    Column(Modifier.weight(1f)) {
                        Text(conversation.peerName)
                        Text(conversation.lastMessage)
                    }
                    if (conversation.unreadCount > 0) Text(conversation.unreadCount.toString())
                    TextButton({ deleting = conversation; showDeleteDialog.value = true }) { Text("Delete") }
                }
            }
        }
    }
    // Deleting asks first; the dialog's Delete (ComposeLambdaContent 11) deletes the conversation and closes it.
    val asked = deleting
    if (asked != null && showDeleteDialog.value == true) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            confirmButton = { ComposeLambdaContent(viewModel, asked.peerHash, showDeleteDialog, 11).invoke(currentComposer, 0) },
            dismissButton = { TextButton({ showDeleteDialog.value = false }) { Text("Cancel") } },
            text = { Text("Delete the conversation with ${asked.peerName}?") },
        )
    }
}

/**
 * One chat: the messages (failed ones with a retry, the peer's reactions, each with its details and a delete), the reply bar, errors,
 * the picked files and image, the image panel, the text field with the draft and the send button. Opening it makes the conversation the active one.
 */
@Composable
fun MessagingScreen(
    viewModel: MessagingViewModel,
    peerHash: String,
    peerName: String,
    onOpenDetails: (messageId: String) -> Unit,
) {
    // The chat is open while it is on screen: the activity's pause leaves it and its resume opens it again, so a message
    // that comes meanwhile is notified and unread (LambdaDispatcher 0).
    val owner = LocalActivity.current as LifecycleOwner
    DisposableEffect(owner, peerHash) {
        val onEvent = { event: Lifecycle.Event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.openConversation(peerHash)
            if (event == Lifecycle.Event.ON_PAUSE) viewModel.closeConversation(peerHash)
        }
        val onLeave = object : ActionCallback2 { override fun invoke(): Any? = viewModel.closeConversation(peerHash) }
        LambdaDispatcher(owner, onEvent, onLeave, 0).invoke(this) as DisposableEffectResult
    }
    val messages by remember(peerHash) { viewModel.repository.observeMessages(peerHash) }.collectAsState(emptyList())
    val draft by viewModel.draftText.collectAsState()
    val replyingTo by viewModel.replyingTo.collectAsState()
    val isSending by viewModel.isSending.collectAsState()
    val linkState by viewModel.linkState.collectAsState()
    val attachedFiles by viewModel.selectedFileAttachments.collectAsState()
    val context = LocalContext.current
    // What went wrong (a send, an attachment too large, images not compressed), shown until the next one.
    var error by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(viewModel) { merge(viewModel.sendErrors, viewModel.errorMessages).collect { error = it } }
    // The peer's reactions (field 16 through the backend), each shown on the message it reacts to.
    val reactions = remember(peerHash) { mutableStateMapOf<String, String>() }
    LaunchedEffect(peerHash) {
        (context as? MainActivity)?.connectionManager?.reactionReceived?.collect { update ->
            val reaction = JSONObject(update ?: return@collect)
            val target = reaction.getString("target_message_id")
            if (reaction.getString("sender") == peerHash) reactions[target] = reactions[target].orEmpty() + reaction.getString("emoji")
        }
    }
    val pickFile = rememberLauncherForActivityResult(remember { ActivityResultContracts.OpenDocument() }) { uri ->
        if (uri != null) viewModel.addFileAttachment(pickedFile(context.contentResolver, uri))
    }
    val picker = remember { mutableStateOf(PickerState.NONE) }
    // The image panel (MultiTask 10): the gallery's newest images, a tap picks one (LambdaDispatcher 19), or the
    // system's photo picker for one or several (LambdaDispatcher 21); the picked image goes with the next message.
    val panel = remember { mutableStateOf(SheetPanel.NONE) }
    val galleryImages by viewModel.galleryImages.collectAsState()
    val selectedImage by viewModel._selectedImageData.collectAsState()
    val importing by viewModel.importing.collectAsState()
    val keyboard = LocalSoftwareKeyboardController.current
    val pickImages = rememberLauncherForActivityResult(remember { ActivityResultContracts.PickMultipleVisualMedia() }) { uris ->
        LambdaDispatcher(viewModel, viewModel.viewModelScope, context, 21).invoke(uris)
    }
    val imagesPermission = if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_IMAGES" else "android.permission.READ_EXTERNAL_STORAGE"
    val askImages = rememberLauncherForActivityResult(remember { ActivityResultContracts.RequestPermission() }) { if (it) viewModel.requestPermissions(context) }
    var deletingMessage by remember { mutableStateOf<MessageRecord?>(null) }
    val showDeleteDialog = remember { mutableStateOf<Any?>(false) }
    Column(Modifier.fillMaxSize().padding(8.dp)) {
        Text(peerName)
        Text(linkStatusText(linkState))
        error?.let { Text(it) }
        // A plain scrolled column: the lazy list laid out no rows under the app's host.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            for (message in messages) key(message.id) {
                Column(Modifier.fillMaxWidth().clickable { viewModel.setReplyTo(message.id) }.padding(4.dp)) {
                    Text(if (message.isFromMe) "You" else peerName)
                    Text(message.content)
                    Text(message.status)
                    reactions[message.id]?.let { Text(it) }
                    // The message's stored files, each opened on a tap.
                    remember(message.id) { viewModel.attachmentStorageService.list(message.id) }.forEach { name ->
                        TextButton({ viewModel.openAttachment(message.id, name) }) { Text(name) }
                    }
                    // A voice message plays in place.
                    message.fieldsJson?.takeIf { org.json.JSONObject(it).has("7") }?.let { VoiceMessagePlayer(message.id, it) }
                    if (message.status == "failed") TextButton({ viewModel.retry(message.id) }) { Text("Retry") }
                    TextButton({ onOpenDetails(message.id) }) { Text("Details") }
                    TextButton({ deletingMessage = message; showDeleteDialog.value = true }) { Text("Delete") }
                }
            }
        }
        // Deleting a message asks first; the dialog's Delete (ComposeLambdaContent 10) deletes it with its files.
        deletingMessage?.takeIf { showDeleteDialog.value == true }?.let { asked ->
            AlertDialog(
                onDismissRequest = { showDeleteDialog.value = false },
                confirmButton = { ComposeLambdaContent(viewModel, asked, showDeleteDialog, 10).invoke(currentComposer, 0) },
                dismissButton = { TextButton({ showDeleteDialog.value = false }) { Text("Cancel") } },
                text = { Text("Delete this message?") },
            )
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
        attachedFiles.forEach { Text(it.filename) }
        if (selectedImage != null) Text("Image attached")
        // What is attached stays until a send succeeds: one refused (too large) is taken off here.
        if (attachedFiles.isNotEmpty() || selectedImage != null) TextButton({ viewModel.clearAttachments() }) { Text("Remove attachments") }
        if (importing) Text("Importing images")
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
        if (panel.value == SheetPanel.PANEL) {
            Row(Modifier.fillMaxWidth()) {
                TextButton({ pickImages.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }) { Text("Pick images") }
                if (galleryImages.isEmpty()) TextButton({ askImages.launch(imagesPermission) }) { Text("Show gallery") }
            }
            val pickFromGallery = LambdaDispatcher(viewModel, context, panel, 19)
            // Composed anew when the images come: under the app's host a lazy grid laid out no cells added after its first pass.
            key(galleryImages) {
                LazyVerticalGrid(GridCells.Adaptive(72.dp), Modifier.heightIn(max = 240.dp),
                    content = LambdaDispatcher(galleryImages, pickFromGallery, context, 2) as LazyGridScope.() -> Unit)
            }
        }
        Row(Modifier.fillMaxWidth()) {
            // The system's file picker (ActionDispatcher 28); the picked file goes with the next message.
            TextButton({ ActionDispatcher(pickFile, context, picker, 28).invoke() }) { Text("Attach file") }
            TextButton({ MultiTask(keyboard?.let(::DismissCallbackImpl), context, viewModel, panel, 10).run() }) { Text("Image") }
            OutlinedTextField(draft ?: "", { viewModel.updateDraft(peerHash, it) }, Modifier.weight(1f), label = { Text("Message") })
            Button({ viewModel.sendMessage(peerHash, draft ?: "") }, enabled = !isSending && !importing) { Text("Send") }
        }
    }
}

/** A file the user picked: its shown name, bytes and type as the content resolver gives them. */
private fun pickedFile(resolver: ContentResolver, uri: Uri): FileAttachment {
    val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }
    val data = resolver.openInputStream(uri)!!.use { it.readBytes() }
    return FileAttachment(name ?: uri.lastPathSegment ?: "file", data, resolver.getType(uri), data.size)
}

/** A gallery image in the chat's image panel (ItemBinder 0); a tap picks it. */
@Composable
fun GalleryImageCell(image: Uri, context: Context, onPick: (Uri) -> Unit) {
    val bitmap = remember(image) { runCatching { context.contentResolver.openInputStream(image)?.use(BitmapFactory::decodeStream) }.getOrNull() }
    Box(Modifier.padding(2.dp).size(72.dp).clickable { onPick(image) }) {
        if (bitmap != null) Image(bitmap.asImageBitmap(), "Gallery image", Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    }
}
