package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Icon of a peer whose aspect has no badge of its own. */
@Composable
fun DefaultAspectIcon() {
    Icon(Icons.Filled.Person, contentDescription = null)
}

/** The peer's node type as a small label. */
@Composable
fun PeerBadge(label: String) {
    Text(label, style = MaterialTheme.typography.labelSmall)
}
