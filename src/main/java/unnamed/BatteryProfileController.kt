package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hands the battery profile chosen in the settings to the running stack; the call returns at once
 * and the stack applies the profile on [scope].
 */
class BatteryProfileController(private val transportAdmin: TransportAdminApi, private val scope: CoroutineScope) {
    fun setBatteryProfile(profile: BatteryProfile) {
        scope.launch { transportAdmin.setBatteryProfile(profile) }
    }
}
