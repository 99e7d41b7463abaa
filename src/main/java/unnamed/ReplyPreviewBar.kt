/*
 * Draws the reply bar as one row: the sender's name in the primary colour over a one-line preview
 * of the message, with a close button at the end that calls onCancel. Only the sender name and the
 * preview of the ReplyInfo are read here.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The bar above the message field while replying (h42.h): who wrote the message, its preview, and a close button. */
@Composable
fun ReplyPreviewBar(reply: ReplyInfo, onCancel: () -> Unit, modifier: Modifier = Modifier) {
    Row(modifier.padding(horizontal = 12.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // Weight 1 lets the text column take all the width the button leaves, so the close button
        // stays at the row's end however long the name or preview is.
        Column(Modifier.weight(1f)) {
            Text(reply.senderName, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
            // maxLines = 1 cuts a long preview at the end of its first line instead of wrapping
            // it.
            Text(reply.contentPreview, style = MaterialTheme.typography.bodySmall, maxLines = 1)
        }
        IconButton(onClick = onCancel) { Icon(Icons.Filled.Close, contentDescription = "Cancel reply") }
    }
}
