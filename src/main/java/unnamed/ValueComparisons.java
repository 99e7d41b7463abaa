package unnamed;

import kotlin.comparisons.ComparisonsKt;

/** The callers' name for kotlin's compareValues (nulls first). */
public final class ValueComparisons {
    private ValueComparisons() {
    }

    public static int compare(Comparable a, Comparable b) {
        return ComparisonsKt.compareValues(a, b);
    }
}
