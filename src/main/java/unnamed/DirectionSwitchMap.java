/*
 * Table that turns a VerticalDirection ordinal into a switch case number: TOP_DOWN gives 1,
 * BOTTOM_UP gives 2 and any other ordinal gives 0.
 */
package unnamed;

public abstract class DirectionSwitchMap {
    public static final int[] $SwitchMap$unnamed$VerticalDirection;

    // Maps enum ordinals to switch case labels
    static {
        int[] ordinals = new int[VerticalDirection.values().length];
        // NoSuchFieldError is ignored, so a constant missing at run time only leaves its slot at
        // 0.
        try {
            ordinals[VerticalDirection.TOP_DOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[VerticalDirection.BOTTOM_UP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$VerticalDirection = ordinals;
    }
}
