/*
 * Runs one settings change chosen by index: 0 sets the manual relay, 1 saves the default delivery
 * method and copies it into the UI state, 2 saves the default sharing duration, and any other
 * index sets the telemetry collector address. The view model supplies the managers, the identity
 * repository's context for the data store, and the UI state. Each branch logs a debug line after
 * its write, so a write that throws skips the log. invoke is a suspend function, so it must be
 * called from a coroutine.
 */
package unnamed

import android.util.Log

/**
 * Holds one pending settings edit: the view model to act on, the string to apply, and the index
 * that picks which setting receives it.
 */
class SettingsActionCoroutine
/**
 * @param index Switch key for settings action dispatch.
 */
    (
    val viewModel: SettingsViewModel,
    value: String?,
    val index: Int,
) {
    // May be null, and null is handed unchanged to whichever setter or stored action the index
    // picks.
    val value: String?

    init {
        this.value = value
    }

    // index has no bounds check, so a negative value or any value above 2 takes the else branch
    // and treats value as a collector address.
    suspend operator fun invoke() {
        when (index) {
            0 -> {
                viewModel.propagationNodeManager.setManualRelay(value)
                Log.d(
                    "SettingsViewModel",
                    "Relay selected from list: " + StringUtils.truncate(
                        16,
                        value,
                    ),
                )
            }

            1 -> {
                // Branches 1 and 2 both fetch the data store from the identity repository's
                // context; only the StringSettingAction key differs between them.
                val dataStore = ConfigKeys.getDataStore(viewModel.identityRepository.context)
                // The first argument (0 here, 1 in branch 2) is the only thing that separates the
                // delivery-method entry from the sharing-duration entry.
                val valueLambda =
                    StringSettingAction(0, value, null)
                // The store is written before the UI state changes, so if edit throws, the UI
                // keeps showing the old delivery method.
                PreferenceEdits.edit(dataStore, valueLambda)
                // value goes in the argument slot the mask comment below marks as given.
                viewModel.uiState.updateState(
                    null,
                    SettingsState.copyWithDefaults(
                        viewModel.uiState.value,
                        null,
                        null,
                        false,
                        false,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        false,
                        false,
                        false,
                        false,
                        value,
                        false,
                        false,
                        null,
                        null,
                        null,
                        null,
                        false,
                        false,
                        null,
                        false,
                        false,
                        false,
                        false,
                        null,
                        null,
                        0,
                        false,
                        false,
                        false,
                        false,
                        false,
                        0,
                        null,
                        null,
                        false,
                        false,
                        false,
                        0,
                        false,
                        false,
                        null,
                        0,
                        null,
                        false,
                        false,
                        0,
                        null,
                        false,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        false,
                        -16385, // bit 14 clear: the value in slot 14 is given (0xEFFFFFFF gave slot 28, a null)
                        -1,
                        1048575,
                    ),
                )
                // Logs the raw value without truncation, unlike the relay and collector branches.
                Log.d(
                    "SettingsViewModel",
                    "Default delivery method set to: " + value,
                )
            }

            2 -> {
                val dataStore2 = ConfigKeys.getDataStore(
                    viewModel.identityRepository
                        .context,
                )
                val valueLambda2 =
                    StringSettingAction(1, value, null)
                // Unlike branch 1, this branch writes only the data store and leaves the UI state
                // unchanged.
                PreferenceEdits.edit(dataStore2, valueLambda2)
                Log.d(
                    "SettingsViewModel",
                    "Default sharing duration set to: " + value,
                )
            }

            else -> {
                // A null value is passed straight through; only the log below substitutes "none"
                // for it.
                viewModel.telemetryCollectorManager.setCollectorAddress(
                    value,
                )
                Log.d(
                    "SettingsViewModel",
                    "Telemetry collector address set to: " + (
                        value?.let {
                            // let runs only for a non-null value, so truncate never receives null
                            // here.
                            StringUtils.truncate(16, it)
                        } ?: "none"
                    ),
                )
            }
        }
    }
}
