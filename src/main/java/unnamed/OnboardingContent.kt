package unnamed

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.flow.update

/**
 * The onboarding with its view model: an onboarding completed before (the start's status check,
 * BranchingSuspendLambda 4) goes straight on to the chats; skip sets the defaults and remembers it
 * as completed before it goes on (MultiTaskCoroutine 5); the pages' Get Started goes on once the
 * service runs on their choices (DispatchCallable 20).
 */
@Composable
fun OnboardingContent(viewModel: OfflineMapManager, onComplete: ArgCallback, onSkip: ActionCallback2, modifier: Modifier?) {
    val state by viewModel.uiState.collectAsState()
    LaunchedEffect(state.isOnboardingComplete) {
        if (state.isOnboardingComplete) onComplete.invoke(ConversationsRoute.route)
    }
    RouteScaffold("Welcome", null, modifier) {
        if (state.currentPage == 0) {
            Text("Messages, calls and maps over a mesh network, without servers.")
            Button(onClick = { viewModel.uiState.update { it.copy(currentPage = 1) } }) { Text("Next") }
        } else if (!state.isSaving) {
            // While the service restarts only the spinner shows, so no field of the page takes the focus.
            val name = rememberSaveable { mutableStateOf(state.displayName ?: "") }
            OutlinedTextField(name.value, { name.value = it }, label = { Text("Display name") })
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Local WiFi")
                Switch(state.autoInterfaceEnabled, { on -> viewModel.uiState.update { it.copy(autoInterfaceEnabled = on) } })
            }
            // The name is trimmed, and a blank one kept as none (ActionDispatcher 0).
            val view = LocalView.current
            Button(onClick = { ActionDispatcher(view, { text: Any? -> viewModel.completeOnboarding(text as String?) }, name, 0).run() }) { Text("Get Started") }
        }
        state.error?.let { Text(it) }
        if (state.isSaving) CircularProgressIndicator()
        Button(onClick = { viewModel.skipOnboarding { onSkip.invoke() } }, enabled = !state.isSaving) { Text("Skip") }
    }
}

/** The start route's onboarding with the activity's view model (the one the root content checks). */
@Composable
fun OnboardingRoute(onComplete: ArgCallback, onSkip: ActionCallback2, modifier: Modifier?) {
    val activity = LocalContext.current as ComponentActivity
    OnboardingContent(viewModel(activity, factory = i62.v(activity, currentComposer)), onComplete, onSkip, modifier)
}
