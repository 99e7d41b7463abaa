@file:JvmName("ModalSheet")

package unnamed

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable

/** A bottom sheet over the screen (ComposeLambdaContent 2): the content it is handed; dismissing it runs onDismiss. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalSheet(onDismiss: () -> Unit, content: @Composable () -> Unit, sheetState: SheetState) {
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) { content() }
}
