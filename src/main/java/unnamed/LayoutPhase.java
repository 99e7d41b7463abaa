package unnamed;

import androidx.compose.ui.node.Invalidation;

/** The callers' name for compose-ui's Invalidation (the layout pass a node is invalidated for). */
public final class LayoutPhase {
    public static final Invalidation LookaheadMeasurement = Invalidation.LookaheadMeasurement;
    public static final Invalidation LookaheadPlacement = Invalidation.LookaheadPlacement;
    public static final Invalidation Measurement = Invalidation.Measurement;
    public static final Invalidation Placement = Invalidation.Placement;

    private LayoutPhase() {
    }

    public static Invalidation[] values() {
        return Invalidation.values();
    }
}
