package unnamed;

import androidx.compose.ui.Alignment;

/** Compose ui's Alignment constants under their short names: p Start, m Top (the Column and Row defaults). */
public final class y6 {

    public static final Alignment.Horizontal p = Alignment.Companion.getStart();
    public static final Alignment.Vertical m = Alignment.Companion.getTop();

    private y6() {
    }
}
