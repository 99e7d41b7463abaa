/*
 * Exposes Compose's default vertical and horizontal arrangements as static fields for Java
 * callers.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;

/** Compose foundation-layout's Arrangement.Top and Arrangement.Start. */
public final class Arrangements {

    public static final Arrangement.Vertical top = Arrangement.INSTANCE.getTop();
    public static final Arrangement.Horizontal start = Arrangement.INSTANCE.getStart();

    /**
     * No instances; only the constants are used.
     */
    private Arrangements() {
    }
}
