package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The player of a received voice message (LXMF field 7, [mode, audio] in fieldsJson): play and
 * pause, and the slider where playback is, through SliderPositionUpdate.
 */
@Composable
fun VoiceMessagePlayer(messageId: String, fieldsJson: String) {
    val context = LocalContext.current
    val controller = remember(messageId) {
        val audio = JSONObject(fieldsJson).getJSONArray("7").getString(1).hexToBytes()
        val file = File(File(context.cacheDir, "voice_messages").apply { mkdirs() }, messageId)
        file.writeBytes(audio)
        PlaybackController(file.path)
    }
    // The player goes with its row: leaving the chat releases it.
    DisposableEffect(controller) { onDispose { controller.release() } }
    val scope = rememberCoroutineScope()
    // While it plays the slider follows the position; paused, it empties.
    LaunchedEffect(controller.isPlaying) {
        if (!controller.isPlaying) SliderPositionUpdate(0, controller)()
        while (controller.isPlaying) {
            SliderPositionUpdate(1, controller)()
            delay(POSITION_STEP_MS)
        }
    }
    Row {
        TextButton({ scope.launch { SliderPositionUpdate(2, controller)() } }) { Text(if (controller.isPlaying) "Pause" else "Play") }
        Slider(controller.progressState.animator.value, {}, enabled = false)
    }
}

private const val POSITION_STEP_MS = 250L
