/*
 * Wraps a window width class code (0 Compact, 1 Medium, 2 Expanded). Equality and hashing use that
 * code, while ordering uses each code's breakpoint from SizeClassBreakpoints.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public final class WindowWidthSizeClass implements Comparable {
    public static final Set ALL_VALUES = ListUtils.setOf(new WindowWidthSizeClass[]{new WindowWidthSizeClass(0), new WindowWidthSizeClass(1), new WindowWidthSizeClass(2)});
    /**
     * The list is built in reverse, then sorted into breakpoint order by the static block, which
     * runs after this initializer.
     */
    public static final List ORDERED_VALUES = ListFactory.listOf(new WindowWidthSizeClass[]{new WindowWidthSizeClass(2), new WindowWidthSizeClass(1), new WindowWidthSizeClass(0)});
    public final int value;

    static {
        CollectionUtils.sortInPlace(ORDERED_VALUES);
    }

    public WindowWidthSizeClass(int value) {
        this.value = value;
    }

    /**
     * Codes other than 0, 1 or 2 give the prefix with an empty suffix.
     */
    public static String describe(int value) {
        return new StringBuilder("WindowWidthSizeClass.")
                .append(value == 0 ? "Compact" : value == 1 ? "Medium" : value == 2 ? "Expanded" : "").toString();
    }

    @Override
    public final int compareTo(Object o) {
        int otherValue = ((WindowWidthSizeClass) o).value;
        // Ordering compares breakpoints rather than raw codes.
        return ValueComparisons.compare(SizeClassBreakpoints.breakpoint(this.value), SizeClassBreakpoints.breakpoint(otherValue));
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof WindowWidthSizeClass) {
            int otherValue = ((WindowWidthSizeClass) o).value;
            if (this.value == otherValue) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(value);
    }

    @Override
    public final String toString() {
        return describe(value);
    }
}
