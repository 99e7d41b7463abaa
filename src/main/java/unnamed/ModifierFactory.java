/*
 * Both static methods pass their four arguments unchanged to ColumnKt.columnMeasurePolicy and
 * return its MeasurePolicy, so either name gives the same column layout policy.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** Compose foundation-layout's columnMeasurePolicy under the names the column emissions call. */
public class ModifierFactory {

    /**
     * Neither method needs an instance; only subclasses or same-package code can construct one.
     */
    protected ModifierFactory() {
    }

    /**
     * Identical to columnPolicy, so callers may use either name.
     */
    public static MeasurePolicy a(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }

    public static MeasurePolicy columnPolicy(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }
}
