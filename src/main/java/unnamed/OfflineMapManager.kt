package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import network.columba.app.service.InterfaceConfigManager

/**
 * The onboarding's view model (its callers know it under this name): whether the onboarding was
 * completed (read by BranchingSuspendLambda 4 when the app starts) and its skip, which names the
 * identity "Anonymous Peer", adds the "Local WiFi" interface and remembers the onboarding as done
 * (MultiTaskCoroutine 5).
 */
@HiltViewModel
class OfflineMapManager
    @Inject
    constructor(
        val identityRepository: IdentityRepository,
        val interfaceRepository: ListState,
        val settingsRepository: SettingsRepository,
        val configManager: InterfaceConfigManager,
    ) : ViewModel() {
        val uiState = MutableStateFlow(OnboardingState())

        /** The same state under the name the skip writes it by. */
        @JvmField
        val state: MutableStateFlow<OnboardingState> = uiState

        /** The store the completion flag is read from: the settings. */
        val onboardingRepository: SettingsRepository get() = settingsRepository

        /** Skips the onboarding; onDone runs once it is remembered as completed. */
        fun skipOnboarding(onDone: () -> Unit) {
            viewModelScope.launch { MultiTaskCoroutine(this@OfflineMapManager, onDone, 0, 5).invoke(null) }
        }
    }
