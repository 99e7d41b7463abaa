package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * The `.map {}` transforms of the settings flows IndexedSwitchFlow 0-8, merged into one class:
 * the variant picks the setting each stored snapshot is mapped to. A variant whose setting no
 * code shows throws.
 */
class CollectorWrapper(private val downstream: FlowCollector<Any?>, private val variant: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val preferences = value as Preferences
        downstream.emit(
            when (variant) {
                // The default delivery method.
                26 -> preferences[StringSettingAction.defaultDeliveryMethod] ?: "direct"
                else -> throw IllegalArgumentException("No setting flow of variant $variant")
            },
        )
    }
}
