package unnamed;

import androidx.compose.material.icons.Icons;

/**
 * Gives access to the shared Icons.Filled.INSTANCE through the Defaults name (material-icons' Icons).
 */
public abstract class DefaultValues {
    public static final Icons.Filled Defaults = Icons.Filled.INSTANCE;
}
