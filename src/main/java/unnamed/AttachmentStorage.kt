package unnamed

import android.content.Context
import java.io.File

/**
 * Message attachments kept as files in the app's own storage, one folder per message, so the
 * database holds the message and the files stay out of its rows.
 */
class AttachmentStorage(context: Context) : ContextHolder(context) {
    // filesDir/attachments, made on first use (TaskDispatcher 7).
    private val root: File by lazy { TaskDispatcher(7, this).execute() as File }

    private fun folder(messageId: String): File = File(root, messageId)

    /** Writes the attachment and returns its file; only the name's last part is used. */
    fun save(messageId: String, filename: String, data: ByteArray): File {
        val dir = folder(messageId)
        dir.mkdirs()
        val file = File(dir, File(filename).name)
        file.writeBytes(data)
        return file
    }

    /** The stored file, or null when this message has no attachment of that name. */
    fun file(messageId: String, filename: String): File? =
        File(folder(messageId), File(filename).name).takeIf { it.isFile }

    fun load(messageId: String, filename: String): ByteArray? = file(messageId, filename)?.readBytes()

    /** Names of the attachments stored for the message, empty when there are none. */
    fun list(messageId: String): List<String> = folder(messageId).list()?.sorted() ?: emptyList()

    /** Deletes all attachments of the message (when the message itself is deleted). */
    fun delete(messageId: String): Boolean = folder(messageId).deleteRecursively()
}
