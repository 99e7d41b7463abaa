/*
 * Modifier node for a lazy list that answers beyond-bounds layout queries and measures its child
 * unchanged. Directions are integer codes. Codes 1 and 2 apply to any orientation, 3 and 4 only
 * when not vertical, and 5 and 6 only when not horizontal. Any other code goes to
 * LayoutErrors.illegalState. hasMoreContent uses isLookingBackward to pick which edge of the
 * visible interval to test.
 */
package unnamed;

public final class LazyListLayoutNode extends ModifierNodeBase implements MeasureModifier {
    public static final BeyondBoundsDefaults DEFAULT = new BeyondBoundsDefaults();
    public LazyListItemProvider itemProvider;
    public BoundsInfo boundsInfo;
    public boolean reverseLayout;
    public ScrollOrientation orientation;

    public final boolean hasMoreContent(BoundsInterval interval, int direction) {
        if (direction == 5 || direction == 6) {
            if (orientation == ScrollOrientation.Horizontal) {
                return false;
            }
        } else if (direction == 3 || direction == 4) {
            if (orientation == ScrollOrientation.Vertical) {
                return false;
            }
        } else if (direction != 1 && direction != 2) {
            LayoutErrors.illegalState("Lazy list does not support beyond bounds layout for the specified direction");
            return false;
        }
        // If isLookingBackward is true, the end index is checked against the last item; otherwise
        // the start index is checked against 0. With 10 items and interval 3..9, the first test is
        // 9 < 9, false, and the second is 3 > 0, true.
        if (isLookingBackward(direction) ? interval.end < itemProvider.itemCount() - 1 : interval.start > 0) {
            return true;
        }
        return false;
    }

    /**
     * Code 1 gives false and 2 gives true. Code 5 gives reverseLayout, and 6 gives its negation.
     * Codes 3 and 4 also read the layout direction.
     */
    public final boolean isLookingBackward(int direction) {
        if (direction != 1) {
            if (direction != 2) {
                if (direction == 5) {
                    return reverseLayout;
                }
                if (direction != 6) {
                    if (direction == 3) {
                        // Code 3 follows reverseLayout under LTR and inverts it under RTL; code 4
                        // below is the mirror image.
                        DirectionMode layoutDirection = NodeLookup.requireLayoutNode(this).layoutDirection;
                        switch (layoutDirection) {
                            case Ltr:
                                return reverseLayout;
                            case Rtl:
                                return !reverseLayout;
                            default:
                                UnreachableBranch.raise();
                                break;
                        }
                    } else if (direction == 4) {
                        DirectionMode layoutDirection = NodeLookup.requireLayoutNode(this).layoutDirection;
                        switch (layoutDirection) {
                            case Ltr:
                                return !reverseLayout;
                            case Rtl:
                                return reverseLayout;
                            default:
                                UnreachableBranch.raise();
                                break;
                        }
                    } else {
                        LayoutErrors.illegalState(
                                "Lazy list does not support beyond bounds layout for the specified direction");
                    }
                    return false;
                }
                if (reverseLayout) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, Measurable measurable, long j) {
        Placeable placeableMeasure = measurable.measure(j);
        int i = placeableMeasure.width;
        int i2 = placeableMeasure.height;
        // The layout takes the child's own width and height and has no alignment lines.
        PlacementLambda placement = new PlacementLambda(placeableMeasure, 7);
        return measureScope.layout(i, i2, AlignmentLines.EMPTY, placement);
    }
}
