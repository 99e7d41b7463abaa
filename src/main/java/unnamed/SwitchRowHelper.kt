@file:JvmName("SwitchRowHelper")

package unnamed

import androidx.compose.material3.AssistChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The presets of the row of choices (ComposeLambdaContent 25); none are given, so only the custom chip shows. */
@JvmField
val options: List<String> = emptyList()

/** One preset of a row of choices (ComposeLambdaContent 25 and 26): a chip with the preset's text. */
@Composable
fun optionChip(option: String, onClick: () -> Unit, modifier: Modifier?) {
    AssistChip(onClick = onClick, label = { Text(option) }, modifier = modifier ?: Modifier)
}

/** The chip after the presets that asks for a value of one's own (ComposeLambdaContent 25). */
@Composable
fun customOptionChip(onClick: () -> Unit, modifier: Modifier?) {
    AssistChip(onClick = onClick, label = { Text("Custom") }, modifier = modifier ?: Modifier)
}
