package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.StateFlow

/** The APK sharing screen's view model: starts and stops sharing through an ApkShareManager. */
class ApkSharingViewModel(
    application: Application,
) : AndroidViewModel(application) {
    // The system's stop of the hotspot wakes the waiter and starts over (TaskDispatcher 3).
    private val manager = ApkShareManager(application, viewModelScope, onHotspotStopped = { TaskDispatcher(3, this).execute() })

    @JvmField
    val state = manager.uiState

    @JvmField
    val hotspot = manager.hotspot

    // Woken and cleared when the system stops the hotspot (TaskDispatcher case 3).
    @JvmField
    var pendingStop: CompletableDeferred<Unit?>? = null

    @Suppress("UNCHECKED_CAST")
    val uiState: StateFlow<ApkShareState> = state.flow as StateFlow<ApkShareState>

    fun startSharing() = manager.share()

    fun stopSharing() = manager.stopSharing()

    // The server and the hotspot must not outlive the screen.
    override fun onCleared() = manager.stopSharing()
}
