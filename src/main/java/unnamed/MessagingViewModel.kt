package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import network.columba.app.service.ActiveConversationManager
import network.columba.app.service.AttachmentStorageService
import network.columba.app.service.ConversationLinkManager
import network.columba.app.service.IdentityResolutionManager
import java.io.ByteArrayOutputStream

/** An image made ready to send: its encoded bytes and their format. */
class EncodedImage(val bytes: ByteArray, val format: String)

class CompressedImage(val image: EncodedImage)

/**
 * The chat with one peer: its messages, the text being written (kept as a draft), the picked
 * image and files, the message replied to, and sending, retrying and deleting messages.
 */
class MessagingViewModel(
    val context: Context,
    val conversationRepository: ConversationRepository,
    val repository: MessageRepository,
    val settingsRepository: SettingsRepository,
    val identityRepository: IdentityRepository,
    val messagingService: MessagingService,
    val activeConversationManager: ActiveConversationManager,
    val conversationLinkManager: ConversationLinkManager,
    val attachmentStorageService: AttachmentStorageService,
    val identityResolutionManager: IdentityResolutionManager,
) : ViewModel() {
    /** Retries go through the same service as new messages. */
    val messageSender: MessagingService get() = messagingService

    internal val _isSending = MutableStateFlow(false)
    val isSending: StateFlow<Boolean> = _isSending.asStateFlow()

    internal val _selectedImageData = MutableStateFlow<ByteArray?>(null)
    internal val _selectedImageFormat = MutableStateFlow<String?>(null)
    internal val _selectedFileAttachments = MutableStateFlow<List<FileAttachment>>(emptyList())
    val selectedFileAttachments: StateFlow<List<FileAttachment>> = _selectedFileAttachments.asStateFlow()

    internal val _sendErrors = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val sendErrors: MutableSharedFlow<String> get() = _sendErrors

    internal val _replyingTo = MutableStateFlow<ReplyInfo?>(null)
    val replyingTo: StateFlow<ReplyInfo?> = _replyingTo.asStateFlow()

    internal val _draftText = MutableStateFlow<String?>(null)
    val draftText: StateFlow<String?> = _draftText.asStateFlow()
    internal var draftSaveJob: Job? = null

    val isBusy = MutableStateFlow(false)
    val isProcessingImages = MutableStateFlow(false)
    val errorMessages = MutableSharedFlow<String>(extraBufferCapacity = 8)

    @Suppress("UNCHECKED_CAST")
    @JvmField val activeConversation: StateFlow<String?> = activeConversationManager.activeConversation as StateFlow<String?>

    /** The link to the open conversation's peer: active, round-trip time and hops (ConversationLinkManager). */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    val linkState: StateFlow<ConversationLinkManager.LinkState?> =
        activeConversation
            .flatMapLatest { peer -> if (peer == null) flowOf(null) else conversationLinkManager.linkState(peer) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Opens the conversation: it becomes the active one, is marked read, its draft comes back. */
    fun openConversation(peerHash: String) {
        activeConversationManager.setActive(peerHash)
        viewModelScope.launch { MessagingViewModelCoroutine(this@MessagingViewModel, peerHash).markConversationAsRead() }
        viewModelScope.launch { MessagingViewModelCoroutine(this@MessagingViewModel, peerHash).restoreDraft() }
        viewModelScope.launch { conversationLinkManager.openConversationLink(peerHash) }
        setConversationShown(true)
    }

    fun closeConversation(peerHash: String) {
        if (activeConversation.value == peerHash) {
            activeConversationManager.setActive(null)
            setConversationShown(false)
        }
        conversationLinkManager.closeConversationLink(peerHash)
    }

    /** Tells the backend whether a chat is on screen, once it is connected (InterfaceDiscoveryJob 0). */
    private fun setConversationShown(shown: Boolean) {
        val backend = (context.applicationContext as network.columba.app.ColumbaApplication).component.backendConnection.get() as ConnectionResult
        CoroutineLauncher.launch(viewModelScope, null, null, InterfaceDiscoveryJob(ConnectionProvider(backend), shown, null, 0), 3)
    }

    fun sendMessage(destinationHash: String, content: String) {
        viewModelScope.launch { sendMessageCoroutine(this@MessagingViewModel, content, destinationHash) }
    }

    fun retry(messageId: String) {
        viewModelScope.launch { retryFailedMessage(messageId) }
    }

    fun setReplyTo(messageId: String) {
        viewModelScope.launch { MessagingViewModelCoroutine(this@MessagingViewModel, messageId).loadReplyPreview() }
    }

    fun cancelReply() {
        _replyingTo.value = null
    }

    fun selectImage(data: ByteArray, format: String) {
        _selectedImageData.value = data
        _selectedImageFormat.value = format
    }

    fun addFileAttachment(attachment: FileAttachment) {
        _selectedFileAttachments.value = _selectedFileAttachments.value + attachment
    }

    fun clearAttachments() {
        _selectedImageData.value = null
        _selectedImageFormat.value = null
        _selectedFileAttachments.value = emptyList()
    }

    /** Keeps the text as the conversation's draft, written once typing pauses. */
    fun updateDraft(peerHash: String, text: String) {
        _draftText.value = text
        draftSaveJob?.cancel()
        draftSaveJob =
            viewModelScope.launch {
                delay(DRAFT_SAVE_DELAY_MS)
                if (text.isBlank()) conversationRepository.clearDraft(peerHash) else MessagingViewModelCoroutine(this@MessagingViewModel, peerHash).loadTextAndNotify()
            }
    }

    /** The identity messages are signed with: the backend's LXMF identity. */
    suspend fun loadSourceIdentity(): IdentityData? = messagingService.identity()

    suspend fun getSourceIdentity(): IdentityData? = loadSourceIdentity()

    /** Stores the sent message (pending until the delivery event comes) and its attachments. */
    suspend fun handleSendSuccess(
        receipt: MessageReceipt,
        content: String,
        destinationHash: String,
        image: ByteArray?,
        imageFormat: String?,
        files: List<FileAttachment>,
        method: String,
        replyToMessageId: String?,
    ) {
        val messageId = receipt.messageHash.joinToString("") { "%02x".format(it) }
        // The files first, so the chat lists them once the message shows.
        if (image != null) attachmentStorageService.store(messageId, "image.${imageFormat ?: "jpg"}", image)
        files.forEach { attachmentStorageService.store(messageId, it.filename, it.data) }
        repository.saveSentMessage(messageId, destinationHash, content, "pending", method, replyToMessageId)
        Log.d("MessagingViewModel", "Message ${messageId.take(16)} sent via $method")
    }

    /** Keeps the failed message so it can be retried, and tells the user. */
    suspend fun handleSendFailure(error: Throwable, content: String, destinationHash: String, method: String) {
        Log.e("MessagingViewModel", "Failed to send message via $method", error)
        val messageId = "failed-${System.currentTimeMillis()}"
        repository.saveSentMessage(messageId, destinationHash, content, "failed", method, null)
        _sendErrors.emit("Failed to send message: ${error.message}")
    }

    /** Compresses a shared image (from another app's share) to the chosen preset. */
    fun compressImage(contentResolver: ImageResolver, uri: Uri, preset: ImageCompressionPreset): CompressedImage? {
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return null
        val scale = minOf(1f, preset.maxDimensionPx.toFloat() / maxOf(bitmap.width, bitmap.height))
        val scaled = Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
        val out = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, preset.quality, out)
        return CompressedImage(EncodedImage(out.toByteArray(), "jpg"))
    }

    suspend fun sendSharedImage(conversationHash: String, imageBytes: ByteArray, format: String) {
        selectImage(imageBytes, format)
        sendMessageCoroutine(this, "", conversationHash)
    }

    /** Opens a stored attachment in an app that can show it; false when it is not stored. */
    fun openAttachment(messageId: String, filename: String): Boolean {
        val intent = attachmentStorageService.openIntent(messageId, filename) ?: return false
        context.startActivity(intent)
        return true
    }

    fun deleteConversation(peerHash: String) {
        viewModelScope.launch {
            repository.deleteConversation(peerHash)
            conversationRepository.clearDraft(peerHash)
        }
    }

    fun refresh() {
        activeConversation.value?.let { peer -> viewModelScope.launch { conversationRepository.markConversationAsRead(peer) } }
    }

    /** Shares the device's location with a peer from the chat (MultiActionLambda 6); set by the graph's factory. */
    lateinit var locationSharingManager: network.columba.app.service.LocationSharingManager

    private companion object {
        const val DRAFT_SAVE_DELAY_MS = 500L
    }

    /** True while images of a multi-pick are imported (LambdaDispatcher 21); each import clears it when done. */
    @JvmField val importing = MutableStateFlow(false)

    /** A picked image (LambdaDispatcher 19 and 21): compressed as a shared one is, it goes with the next message. */
    fun handleUri(context: Context, uri: Uri) {
        val compressed = compressImage(context.contentResolver, uri, ImageCompressionPreset.AUTO)
        if (compressed == null) {
            errorMessages.tryEmit("Failed to compress image")
            return
        }
        selectImage(compressed.image.bytes, compressed.image.format)
    }

    /** The device's newest images for the attachment panel (MultiTask 10), read once images may be read. */
    val galleryImages = MutableStateFlow<List<Uri>>(emptyList())

    fun requestPermissions(context: Context) {
        val resolver = context.applicationContext.contentResolver
        val images = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            galleryImages.value = resolver.query(images, arrayOf("_id"), null, null, "date_added DESC")?.use { c ->
                buildList { while (size < GALLERY_SIZE && c.moveToNext()) add(android.content.ContentUris.withAppendedId(images, c.getLong(0))) }
            } ?: emptyList()
        }
    }
}

private const val GALLERY_SIZE = 30
