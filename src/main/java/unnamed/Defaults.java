/*
 * Static initialisation sets defaultValue to 0 and calls two factories, discarding both results.
 */
package unnamed;

public abstract class Defaults {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        BorderStroke2.of(4284900966L);
        DimensionValues.of(3);
    }
}
