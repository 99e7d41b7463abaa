package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation

/**
 * The settings edits that store one choice by its name, merged into one class and handed to
 * PreferenceEdits.edit with the caller's continuation; the kind picks the setting: 14 battery
 * profile (BridgeSuspendLambda 11), 15 image compression preset (BridgeSuspendLambda 12).
 */
class PreferenceEditBlock(
    private val kind: Int,
    @Suppress("unused") completion: Continuation<Any?>?,
    private val value: Any?,
) : Function2<MutablePreferences, Continuation<Any?>, Any?> {
    // The writes do not suspend, so the edit's block finishes at once.
    override fun invoke(preferences: MutablePreferences, completion: Continuation<Any?>): Any? {
        when (kind) {
            14 -> storeBatteryProfile(preferences, value as BatteryProfile)
            else -> storeImageCompression(preferences, value as ImageCompressionPreset)
        }
        return Unit
    }
}
