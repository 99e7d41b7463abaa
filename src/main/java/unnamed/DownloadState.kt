package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A page or file request on the mesh as the receipt callbacks report it: status "pending",
 * "downloading", "complete" or "failed", and progress 0..1.
 */
class DownloadState {
    @JvmField
    val status = MutableStateFlow("pending")

    @JvmField
    val progress = MutableStateFlow(0f)
}
