package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The interface cards' icons by kind (InterfaceCardContent): the local network for Auto, a
 * connection for TCP and UDP; a kind without one gets the default icon.
 */
class IconRegistry {
    companion object {
        private val icons: Map<String, RegisteredIcon> = mapOf(
            "AutoInterface" to RegisteredIcon(Icons.Filled.Home),
            "TCPClient" to RegisteredIcon(Icons.Filled.Share),
            "TCPServer" to RegisteredIcon(Icons.Filled.Share),
            "UDP" to RegisteredIcon(Icons.Filled.Share),
        )

        @JvmStatic
        fun iconFor(key: String): RegisteredIcon? = icons[key]

        @JvmStatic
        fun defaultIcon(): ImageVector = Icons.Filled.Settings
    }
}

class RegisteredIcon(@JvmField val painter: ImageVector?)

/** The registry key of an interface type id. */
object IconKeyFactory {
    @JvmStatic
    fun fromType(type: String): String = type
}

/** The content of the interface card's button that asks for the Bluetooth permissions. */
@JvmField
val grantButtonContent: @Composable RowScope.() -> Unit = { Text("Grant") }
