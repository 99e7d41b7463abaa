package unnamed

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import network.columba.app.MainActivity

/** The chats route: the conversations (MessagingScreens), each opening its chat; announces and the QR scanner above. */
@Composable
fun ChatsScreen(navigator: NavHostController) {
    val viewModel: MessagingViewModel = graphViewModel()
    // Images another app shared (MainActivity's intent handler) go to the chat picked next.
    val context = LocalContext.current
    val shared = ((context as? MainActivity)?.intentHandler?.value as? IntentHandler)?.sharedImages ?: remember { MutableStateFlow(emptyList<Uri>()) }
    val sharedImages by shared.collectAsState()
    Column {
        Row {
            TextButton(onClick = { navigator.navigate(FilteredListRoute.route) }) { Text("Announces") }
            TextButton(onClick = { navigator.navigate("qr_scanner") }) { Text("Scan QR code") }
        }
        if (sharedImages.isNotEmpty()) Text("Pick the chat for ${sharedImages.size} shared images")
        ConversationsScreen(viewModel) { peerHash, peerName ->
            navigator.navigate("messaging/$peerHash/${Uri.encode(peerName)}")
            if (sharedImages.isNotEmpty()) {
                val images = sharedImages
                shared.value = emptyList()
                // The opened chat's own view model (graphViewModel's) sends them, so the chat shows what failed.
                val chat = ViewModelProvider(navigator.currentBackStackEntry!!, (context as ComponentActivity).defaultViewModelProviderFactory)[MessagingViewModel::class.java]
                chat.viewModelScope.launch { chat.processSharedImages(images, peerHash, context.contentResolver, ImageCompressionPreset.AUTO) }
            }
        }
    }
}

/** The messaging route: one conversation (MessagingScreens), a call to its peer; a message's details open from its row. */
@Composable
fun ChatScreen(navigator: NavHostController, destinationHash: String, peerName: String) {
    val viewModel: MessagingViewModel = graphViewModel()
    val placeCall = rememberPlaceCall(navigator)
    Column {
        TextButton(onClick = { placeCall(destinationHash) }) { Text("Call") }
        MessagingScreen(viewModel, destinationHash, peerName) { messageId -> navigator.navigate("message_detail/${Uri.encode(messageId)}") }
    }
}
