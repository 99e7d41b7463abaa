package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * Compose foundation's Modifier.clickable in its default-mask form: bit 0 enabled, bit 1
 * onClickLabel, bit 2 role; a set bit keeps the library's default.
 */
object Clickables {
    @JvmStatic
    fun clickable(modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: Any?, onClick: () -> Any?, defaults: Int): Modifier =
        modifier.clickable(
            enabled = if (defaults and 1 != 0) true else enabled,
            onClickLabel = if (defaults and 2 != 0) null else onClickLabel,
            role = if (defaults and 4 != 0) null else role as Role?,
            onClick = { onClick() },
        )
}
