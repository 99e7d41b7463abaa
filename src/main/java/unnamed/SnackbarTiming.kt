package unnamed

import android.view.accessibility.AccessibilityManager
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarDuration

// Material3's snackbar and Compose's accessibility manager under the names the merged
// snackbar timing body (BridgeSuspendLambda 18) uses.
typealias PendingMessage = SnackbarData

typealias MessageDuration = SnackbarDuration

typealias AccessibilityAccess = androidx.compose.ui.platform.AccessibilityManager

/** Compose's accessibility manager backed by the platform's, whose timeout it hands on. */
class PlatformAccessibilityAccess(val accessibilityManager: AccessibilityManager) : AccessibilityAccess {
    override fun calculateRecommendedTimeoutMillis(
        originalTimeoutMillis: Long,
        containsIcons: Boolean,
        containsText: Boolean,
        containsControls: Boolean,
    ): Long {
        var flags = 0
        if (containsIcons) flags = flags or AccessibilityManager.FLAG_CONTENT_ICONS
        if (containsText) flags = flags or AccessibilityManager.FLAG_CONTENT_TEXT
        if (containsControls) flags = flags or AccessibilityManager.FLAG_CONTENT_CONTROLS
        return AccessibilityTimeouts.recommendedTimeout(accessibilityManager, originalTimeoutMillis.toInt(), flags).toLong()
    }
}

/** AccessibilityManager.getRecommendedTimeoutMillis (API 29) under the name the body calls. */
object AccessibilityTimeouts {
    fun recommendedTimeout(manager: AccessibilityManager, originalTimeout: Int, uiContentFlags: Int): Int =
        manager.getRecommendedTimeoutMillis(originalTimeout, uiContentFlags)
}
