/*
 * Table that maps each LayoutPhase ordinal to a case number from 1 to 4, for switch statements
 * over LayoutPhase.
 */
package unnamed;

public abstract class LayoutPhaseSwitchMap {
    public static final int[] $SwitchMap$unnamed$LayoutPhase;

    static {
        // The table is sized by values(), and each slot is filled in its own try. A constant
        // missing at run time leaves only its slot at 0 instead of stopping the class from
        // loading.
        int[] is = new int[LayoutPhase.values().length];
        try {
            is[LayoutPhase.LookaheadMeasurement.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[LayoutPhase.LookaheadPlacement.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[LayoutPhase.Measurement.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[LayoutPhase.Placement.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$LayoutPhase = is;
    }
}
