@file:JvmName("DelayKt")
@file:JvmMultifileClass

package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.ListItem
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderState
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier

/** A choice row with its title and what it does; a click picks it (the add-interface list, ComposeLambdaContent 1). */
@Composable
fun settingItem(title: String, description: String, onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text(title) },
        supportingContent = { Text(description) },
        modifier = Modifier.clickable(onClick = onClick),
    )
}

/** A slider over [state], with cancel and confirm (ComposableLambda 1). */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun sliderContent(state: SliderState, modifier: Modifier, onValueChangeFinished: () -> Unit, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    SideEffect { state.onValueChangeFinished = onValueChangeFinished }
    Column(modifier) {
        Slider(state)
        Row {
            TextButton(onDismiss) { Text("Cancel") }
            TextButton(onConfirm) { Text("OK") }
        }
    }
}
