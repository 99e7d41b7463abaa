package unnamed

import androidx.activity.ComponentActivity
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * The onboarding with its view model: an onboarding completed before (the start's status check,
 * BranchingSuspendLambda 4) goes straight on to the chats; skip sets the defaults and remembers it
 * as completed before it goes on (MultiTaskCoroutine 5).
 */
@Composable
fun OnboardingContent(viewModel: OfflineMapManager, onComplete: ArgCallback, onSkip: ActionCallback2, modifier: Modifier?) {
    val state by viewModel.uiState.collectAsState()
    LaunchedEffect(state.isOnboardingComplete) {
        if (state.isOnboardingComplete) onComplete.invoke(ConversationsRoute.route)
    }
    RouteScaffold("Welcome", null, modifier) {
        Text("Messages, calls and maps over a mesh network, without servers.")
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
