@file:JvmName("MessageScreens")

package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The details of the message messageId. */
@Composable
fun show(messageId: String, onNavigateBack: ActionCallback2, modifier: Modifier?) {
    RouteScaffold("Message details", onNavigateBack, modifier) {
        Text("Message $messageId")
    }
}
