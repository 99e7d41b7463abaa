@file:JvmName("MessageScreens")

package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import java.text.DateFormat
import java.util.Date
import org.json.JSONObject

/** The details of the message messageId as stored: its text, who sent it when, its status and delivery method. */
@Composable
fun show(messageId: String, onNavigateBack: ActionCallback2, modifier: Modifier?) {
    val viewModel: MessagingViewModel = graphViewModel()
    val message by produceState<MessageRecord?>(null, messageId) { value = viewModel.conversationRepository.getMessageById(messageId) }
    RouteScaffold("Message details", onNavigateBack, modifier) {
        message?.let {
            Text(it.content)
            Text((if (it.isFromMe) "Sent " else "Received ") + DateFormat.getDateTimeInstance().format(Date(it.timestamp)))
            Text("Status: ${it.status}")
            it.fieldsJson?.let { fields -> JSONObject(fields).optString("deliveryMethod").ifEmpty { null } }?.let { method -> Text("Delivery: $method") }
        }
    }
}
