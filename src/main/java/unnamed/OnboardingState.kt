/*
 * Holds the onboarding screen's values as an immutable data class. Callers that cannot name
 * parameters rebuild it through the companion's copy. They pass every value plus a bit mask, and
 * the mask decides field by field whether the old value stays or the passed one replaces it.
 */
package unnamed

/**
 * The onboarding screen's state. The values stand in the order the callers' positional copies
 * give them (DispatchCallable 20, BranchingSuspendLambda 4): their keep masks (7551, 7423, 7935)
 * span thirteen values, with the status check's isLoading between isSaving and
 * isOnboardingComplete.
 */
data class OnboardingState(
    val currentPage: Int = 0,
    val displayName: String? = null,
    val identityHash: String? = null,
    val autoInterfaceEnabled: Boolean = true,
    val bleInterfaceEnabled: Boolean = false,
    val notificationsGranted: Boolean = false,
    val bluetoothGranted: Boolean = false,
    val isSaving: Boolean = false,
    val isLoading: Boolean = true,
    val isOnboardingComplete: Boolean = false,
    val error: String? = null,
    val locationGranted: Boolean = false,
    val batteryExemptionGranted: Boolean = false,
) {
    /**
     * copy is static for Java callers; copyWith only forwards to it, so the mask logic lives in
     * one place.
     */
    companion object {
        /** The positional copy: bit i of keep set keeps value i of state, otherwise the one given. */
        @JvmStatic
        fun copy(
            state: OnboardingState,
            currentPage: Int,
            displayName: String?,
            identityHash: String?,
            autoInterfaceEnabled: Boolean,
            bleInterfaceEnabled: Boolean,
            notificationsGranted: Boolean,
            bluetoothGranted: Boolean,
            isSaving: Boolean,
            isLoading: Boolean,
            isOnboardingComplete: Boolean,
            error: String?,
            locationGranted: Boolean,
            batteryExemptionGranted: Boolean,
            keep: Int,
        ): OnboardingState {
            // Kotlin's infix and binds tighter than !=, so this masks first and then tests.
            // Example: keep 7551 has bits 0 to 6, 8, 10, 11 and 12 set, so only isSaving (bit 7)
            // and isOnboardingComplete (bit 9) take the passed values. Likewise 7423 replaces
            // isLoading and isOnboardingComplete, and 7935 replaces only isLoading. Bits above 12
            // change nothing.
            fun kept(bit: Int) = keep and (1 shl bit) != 0
            // The arguments are positional, so their order must follow the constructor's; moving a
            // property would silently swap two values of the same type, such as the Booleans, in
            // every copy. A passed value whose bit is set is still evaluated but dropped.
            return OnboardingState(
                if (kept(0)) state.currentPage else currentPage,
                if (kept(1)) state.displayName else displayName,
                if (kept(2)) state.identityHash else identityHash,
                if (kept(3)) state.autoInterfaceEnabled else autoInterfaceEnabled,
                if (kept(4)) state.bleInterfaceEnabled else bleInterfaceEnabled,
                if (kept(5)) state.notificationsGranted else notificationsGranted,
                if (kept(6)) state.bluetoothGranted else bluetoothGranted,
                if (kept(7)) state.isSaving else isSaving,
                if (kept(8)) state.isLoading else isLoading,
                if (kept(9)) state.isOnboardingComplete else isOnboardingComplete,
                if (kept(10)) state.error else error,
                if (kept(11)) state.locationGranted else locationGranted,
                if (kept(12)) state.batteryExemptionGranted else batteryExemptionGranted,
            )
        }

        /** The same copy under the name the Kotlin callers use. */
        fun copyWith(
            state: OnboardingState,
            currentPage: Int,
            displayName: String?,
            identityHash: String?,
            autoInterfaceEnabled: Boolean,
            bleInterfaceEnabled: Boolean,
            notificationsGranted: Boolean,
            bluetoothGranted: Boolean,
            isSaving: Boolean,
            isLoading: Boolean,
            isOnboardingComplete: Boolean,
            error: String?,
            locationGranted: Boolean,
            batteryExemptionGranted: Boolean,
            keep: Int,
        ) = copy(
            state, currentPage, displayName, identityHash, autoInterfaceEnabled, bleInterfaceEnabled, notificationsGranted,
            bluetoothGranted, isSaving, isLoading, isOnboardingComplete, error, locationGranted, batteryExemptionGranted, keep,
        )
    }
}
