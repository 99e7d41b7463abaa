package unnamed

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import network.columba.app.service.InterfaceConfigManager

/**
 * The onboarding's view model (its callers know it under this name): whether the onboarding was
 * completed (read by BranchingSuspendLambda 4 when the app starts) and its skip, which names the
 * identity "Anonymous Peer", adds the "Local WiFi" interface and remembers the onboarding as done
 * (MultiTaskCoroutine 5); its finish keeps the choices of the pages.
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

        /**
         * Finishes the onboarding with the pages' choices: the identity's name and the Local WiFi
         * interface are kept, the onboarding remembered as completed, and the spinner stays until the
         * service runs on them (Step 9, DispatchCallable 20), which completes the onboarding.
         */
        fun completeOnboarding(displayName: String?) {
            viewModelScope.launch {
                val choices = state.value.copy(displayName = displayName, isSaving = true, error = null)
                state.value = choices
                try {
                    val identity = identityRepository.getActiveIdentity()
                    val name = choices.displayName
                    if (identity != null && name != null) identityRepository.updateDisplayName(identity.identityHash, name).getOrThrow()
                    if (choices.autoInterfaceEnabled && interfaceRepository.interfaces.first().none { it is AutoInterfaceConfig }) {
                        interfaceRepository.insertInterface(AutoInterfaceConfig(name = "Local WiFi"))
                    }
                    settingsRepository.markOnboardingCompleted()
                    configManager.applyInterfaceChanges().getOrThrow()
                    DispatchCallable(20, this@OfflineMapManager).invoke()
                } catch (e: Exception) {
                    Log.e("OnboardingViewModel", "Error completing onboarding", e)
                    state.value = state.value.copy(isSaving = false, error = e.message)
                }
            }
        }
    }
