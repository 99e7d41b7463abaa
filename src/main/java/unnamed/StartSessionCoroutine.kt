/*
 * Starts a session by launching start work for the manager and, when telemetry is present, for
 * telemetry too. It then feeds session events into a SessionRun that carries the callbacks and a
 * CleanupState. The manager launch uses UNDISPATCHED, so it runs in the caller's thread up to its
 * first suspension before collection begins, while the telemetry launch is dispatched normally.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

class StartSessionCoroutine(
    val telemetry: SessionTelemetry?,
    val manager: SessionManager,
    val repository: SessionRepository,
    val state: SessionState,
    val events: SessionEvents,
    val settings: SessionSettings,
    val preferences: SessionPreferences,
    val onAction: (Any?) -> Unit,
    val onDismiss: () -> Unit,
    val navigator: SessionNavigator,
    val onComplete: (Any?) -> Unit
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            StartBlock(manager, state, 5)(this)
        }
        val telemetry = telemetry
        if (telemetry != null) {
            scope.launch {
                StartBlock(telemetry, state, 6)(this)
            }
        }
        val cleanupState = CleanupState(manager, repository, state, scope)
        val sessionRun = SessionRun(
            manager, settings, preferences, state, onAction, cleanupState, repository, onDismiss, navigator, onComplete
        )
        // Collecting the session events never returns normally.
        events.collect(sessionRun)
    }
}
