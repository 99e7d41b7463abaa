package unnamed

import androidx.compose.ui.semantics.Role

/** Compose ui semantics Role values under the names their callers use (boxed: Role is a value class). */
object SemanticRole {
    @JvmField
    val standard: Any = Role.Button
}
