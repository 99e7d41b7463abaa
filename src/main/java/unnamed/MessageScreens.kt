@file:JvmName("MessageScreens")

package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import org.json.JSONObject

/** The details of the message messageId as stored, kept current: its text, who sent it when, its status and delivery method. */
@Composable
fun show(messageId: String, onNavigateBack: ActionCallback2, modifier: Modifier?) {
    val viewModel: MessagingViewModel = graphViewModel()
    // The message as stored, again on each change of it (MergeSettingsFlow 4), e.g. its status once delivered.
    val details = remember { MessageDetailViewModel(MessageSearchRepository(viewModel.repository.messageDao)) }
    @Suppress("UNCHECKED_CAST")
    val message by remember(messageId) {
        flowOf<Any?>(messageId).transformLatest(MergeSettingsFlow(4, null, details) as suspend FlowCollector<Any?>.(Any?) -> Unit)
    }.collectAsState(null)
    RouteScaffold("Message details", onNavigateBack, modifier) {
        (message as MessageRecord?)?.let {
            Text(it.content)
            Text((if (it.isFromMe) "Sent " else "Received ") + DateFormat.getDateTimeInstance().format(Date(it.timestamp)))
            Text("Status: ${it.status}")
            it.fieldsJson?.let { fields -> JSONObject(fields).optString("deliveryMethod").ifEmpty { null } }?.let { method -> Text("Delivery: $method") }
        }
    }
}
