/*
 * Table that turns an ExpiryState ordinal into a switch case number: STALE gives 1 and
 * EXPIRED_GRACE_PERIOD gives 2. Every other ordinal stays 0, including that of any constant whose
 * lookup throws NoSuchFieldError.
 */
package unnamed;

public abstract class ExpiryStateSwitchMap {
    public static final int[] $SwitchMap$unnamed$ExpiryState;

    // Maps enum ordinals to switch case labels
    static {
        int[] ordinals = new int[ExpiryState.values().length];
        try {
            ordinals[ExpiryState.STALE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ExpiryState.EXPIRED_GRACE_PERIOD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ExpiryState = ordinals;
    }
}
