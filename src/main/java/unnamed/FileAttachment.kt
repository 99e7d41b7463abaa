package unnamed

/** A file picked to go with the next message: its name, bytes, type and size in bytes. */
data class FileAttachment(
    val filename: String,
    val data: ByteArray,
    val mimeType: String?,
    val sizeBytes: Int,
)
