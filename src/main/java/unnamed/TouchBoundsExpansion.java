/*
 * Fixed touch-bound values exposed only through equals, hashCode and toString; the class has no
 * fields, so every instance reads the same constants.
 */
package unnamed;

public final class TouchBoundsExpansion {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only the type check depends on the argument, since every later call receives constants
        // alone.
        return (obj instanceof TouchBoundsExpansion) && Dp.b(10.0f, 10.0f) && Dp.b(40.0f, 40.0f) && Dp.b(10.0f, 10.0f) && Dp.b(40.0f, 40.0f);
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(true) + StringFormatter.combineFloatHash(40.0f, StringFormatter.combineFloatHash(10.0f, StringFormatter.combineFloatHash(40.0f, Float.hashCode(10.0f) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        return "DpTouchBoundsExpansion(start=" + Dp.c(10.0f) + ", top=" + Dp.c(40.0f) + ", end=" + Dp.c(10.0f) + ", bottom=" + Dp.c(40.0f) + ", isLayoutDirectionAware=" + true + ')';
    }
}
