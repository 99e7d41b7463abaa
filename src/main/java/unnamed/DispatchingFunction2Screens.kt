package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import java.text.DateFormat
import java.util.Date

// What DispatchingFunction2 restarts: a part of a screen drawn under a theme given through a
// composition local (kind 0), a button row (kind 1) and a text row (kind 2), each with a time, a
// flag and a tap. The roles are read from the arguments' types and order; the flag is taken as
// whether the tap is enabled.

/** The theme a part of a screen is drawn under (DispatchingFunction2 kind 0). */
class Theme

/** The composition local that hands the Theme down. */
object ThemeLocals {
    @JvmField
    val localTheme = staticCompositionLocalOf { Theme() }
}

/** A composable content lambda (composer, changed), as the restart lambdas hold it. */
interface Content : (Any?, Any?) -> Any?

/** What a tap on the themed part does. */
fun interface ActionListener {
    fun onAction()
}

/** A time as the rows show it. */
private fun timeText(timestamp: Long): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(timestamp))

/** The themed part (kind 0, through ContentFactory): its time and content, tapped when enabled. */
@Composable
fun timedContent(timestamp: Long, enabled: Boolean, content: Content, listener: ActionListener) {
    Column(Modifier.clickable(enabled) { listener.onAction() }) {
        Text(timeText(timestamp))
        content(currentComposer, 0)
    }
}

/** The callers' holder of the button row (DispatchingFunction2 kind 1). */
object ButtonRenderer {
    /** A button with its text and time, then the content under it. */
    @JvmStatic
    @Composable
    fun render(text: String, timestamp: Long, enabled: Boolean, onClick: () -> Any?, content: Content) {
        Column {
            Button({ onClick() }, enabled = enabled) { Text(text) }
            Text(timeText(timestamp))
            content(currentComposer, 0)
        }
    }
}

/** The callers' holder of the text row (DispatchingFunction2 kind 2). */
object TextRenderer {
    /** A text with its label and time; a tap goes to onClick when enabled. */
    @JvmStatic
    @Composable
    fun render(text: String, label: String, enabled: Boolean, timestamp: Long, onClick: () -> Any?) {
        Row {
            TextButton({ onClick() }, enabled = enabled) { Text(text) }
            Text(label)
            Text(timeText(timestamp))
        }
    }
}
