@file:JvmName("KeyScreens")

package unnamed

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/** The identities: create, import (base32Key comes prefilled from a shared key), switch. */
@Composable
fun show(onNavigateBack: ActionCallback2, base32Key: String?, modifier: Modifier?) {
    var key by remember { mutableStateOf(base32Key.orEmpty()) }
    RouteScaffold("Identities", onNavigateBack, modifier) {
        OutlinedTextField(key, { key = it }, label = { Text("Identity key (base32)") })
    }
}
