package unnamed

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

/** Compose ui semantics under this name: the content description an icon sets. */
object DrawUtils {
    @JvmStatic
    fun setContentDescription(receiver: SemanticsPropertyReceiver, description: String) {
        receiver.contentDescription = description
    }

    @JvmStatic
    fun setRole(receiver: SemanticsPropertyReceiver, role: Any) {
        receiver.role = role as Role
    }
}
