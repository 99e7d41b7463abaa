package unnamed

/**
 * The browser's file download: the file's name and bytes once received, whether it is still
 * running, its size (result), the progress 0..1 and the error when it failed.
 */
data class Holder(
    val existingFilename: String? = null,
    val fileData: ByteArray? = null,
    val isDownloading: Boolean = false,
    val result: Long = 0L,
    val progress: Float = 0f,
    val errorMessage: String? = null,
) {
    /**
     * The view model's form. mask marks the arguments left at their defaults; the values passed
     * for those are the defaults already.
     */
    constructor(existingFilename: String?, fileData: ByteArray?, @Suppress("UNUSED_PARAMETER") mask: Int, isDownloading: Boolean, size: Long) :
        this(existingFilename, fileData, isDownloading, size)
}
