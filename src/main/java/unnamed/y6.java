package unnamed;

import androidx.compose.ui.Alignment;

/** Compose ui's Alignment constants under their short names: p Start, m CenterVertically. */
public final class y6 {

    public static final Alignment.Horizontal p = Alignment.Companion.getStart();
    public static final Alignment.Vertical m = Alignment.Companion.getCenterVertically();

    private y6() {
    }
}
