package network.columba.app.service.manager

import android.content.Context
import java.io.File

/** Where message attachments are kept: the folder its lazy value supplies (TaskDispatcher case 6). */
class AttachmentStorageManager(
    private val context: Context,
) {
    companion object {
        /** filesDir/attachments, made when it is missing. */
        @JvmStatic
        fun supplyValue(manager: AttachmentStorageManager): File = File(manager.context.filesDir, "attachments").apply { mkdirs() }
    }
}
