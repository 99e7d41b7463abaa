/*
 * Returns the measure policy a Row needs to place its children for the given horizontal
 * arrangement and vertical alignment, by handing all arguments to RowPolicies.measurePolicy.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** Compose foundation-layout's rowMeasurePolicy under its short name. */
public final class jq5 {

    private jq5() {
    }

    public static MeasurePolicy a(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, Composer composer, int changed) {
        return RowPolicies.measurePolicy(arrangement, alignment, composer, changed);
    }
}
