package unnamed

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/** Compose ui semantics under this name: the content description an icon sets. */
object DrawUtils {
    @JvmStatic
    fun setContentDescription(receiver: SemanticsPropertyReceiver, description: String) {
        receiver.contentDescription = description
    }
}
