package unnamed

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/** The chats route: the conversations (MessagingScreens), each opening its chat; announces and the QR scanner above. */
@Composable
fun ChatsScreen(navigator: NavHostController) {
    val viewModel: MessagingViewModel = graphViewModel()
    Column {
        Row {
            TextButton(onClick = { navigator.navigate(FilteredListRoute.route) }) { Text("Announces") }
            TextButton(onClick = { navigator.navigate("qr_scanner") }) { Text("Scan QR code") }
        }
        ConversationsScreen(viewModel) { peerHash, peerName -> navigator.navigate("messaging/$peerHash/${Uri.encode(peerName)}") }
    }
}

/** The messaging route: one conversation (MessagingScreens). */
@Composable
fun ChatScreen(destinationHash: String, peerName: String) {
    val viewModel: MessagingViewModel = graphViewModel()
    MessagingScreen(viewModel, destinationHash, peerName)
}
