/*
 * Chains a LayoutWeightElement with weight 1.0 onto the given modifier, passing the flag as its
 * fill argument.
 */
package unnamed;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.Modifier;

public final class ScaleModifierFactory implements ModifierOperator {
    public static final ScaleModifierFactory DEFAULT = new ScaleModifierFactory();

    @Override
    public final Modifier apply(Modifier modifier, boolean enabled) {
        return modifier.then(new LayoutWeightElement(1.0f, enabled));
    }
}
