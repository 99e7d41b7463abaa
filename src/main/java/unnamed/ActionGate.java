/*
 * Adapts a layout node to the BoundsScope check, reporting whether items lie beyond the current
 * interval in the stored direction.
 */
package unnamed;

import kotlin.jvm.internal.Ref.ObjectRef;

public final class ActionGate implements BoundsScope {
    public final LazyListLayoutNode node;
    public final ObjectRef intervalRef;
    public final int direction;

    public ActionGate(LazyListLayoutNode node, ObjectRef intervalRef, int direction) {
        this.node = node;
        this.intervalRef = intervalRef;
        this.direction = direction;
    }

    @Override
    public final boolean hasMoreContent() {
        // The interval is read from the shared reference on each call, so later updates to it are
        // seen.
        LayoutInterval interval = (LayoutInterval) this.intervalRef.element;
        return this.node.hasBeyondBoundsItem(interval, this.direction);
    }
}
