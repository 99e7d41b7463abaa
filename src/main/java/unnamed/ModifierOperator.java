package unnamed;

import androidx.compose.ui.Modifier;

/**
 * The callers' name for foundation-layout's row/column scope weight as R8 specialised it: the
 * weight is fixed at 1, only the fill flag is passed.
 */
public interface ModifierOperator {
    Modifier apply(Modifier modifier, boolean fill);
}
