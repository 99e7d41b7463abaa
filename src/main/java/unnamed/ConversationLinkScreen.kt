package unnamed

import android.webkit.ValueCallback
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import network.columba.app.service.ConversationLinkManager

/** The link to a conversation's peer as its chat shows it (ConversationLinkInvoker restarts it). */
object ConversationLinkScreen {
    /**
     * The peer, the link's state (active with round-trip time and hops, being opened, or its
     * error), the messages and pending items the chat hands over, the text being written, a
     * retry that opens the link again for [peerHash] and a close.
     */
    @JvmStatic
    @Composable
    fun render(
        peerName: String,
        peerHash: String,
        messages: ArrayList<*>,
        extras: Any? = null,
        statusText: Any?,
        linkState: ConversationLinkManager.LinkState?,
        connected: Boolean,
        pending: Map<*, *>,
        inputText: String,
        onRetry: ValueCallback<String>,
        onDismiss: ActionCallback2,
    ) {
        Column {
            Text(peerName)
            Text(linkStatusText(linkState))
            if (statusText != null) Text(statusText.toString())
            if (extras != null) Text(extras.toString())
            if (!connected) Text("Not connected")
            messages.forEach { Text(it.toString()) }
            pending.values.forEach { Text(it.toString()) }
            if (inputText.isNotEmpty()) Text(inputText)
            Row {
                if (linkState?.isActive != true) TextButton({ onRetry.onReceiveValue(peerHash) }) { Text("Retry") }
                TextButton({ onDismiss.invoke() }) { Text("Close") }
            }
        }
    }
}

/** "Link active, RTT 0.012 s, 1 hop", or the link being opened, its error, or no link. */
fun linkStatusText(state: ConversationLinkManager.LinkState?): String = when {
    state == null -> "No link"
    state.isActive -> "Link active" + (state.rttSeconds?.let { ", RTT $it s" } ?: "") + (state.hops?.let { ", $it hop" + if (it == 1) "" else "s" } ?: "")
    state.isEstablishing -> "Opening link"
    else -> "No link" + (state.error?.let { ": $it" } ?: "")
}
