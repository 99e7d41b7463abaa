/*
 * Path node that carries a single x coordinate and is compared by value.
 */
package unnamed;

public final class HorizontalTo extends PathNode {
    public final float x;

    public HorizontalTo(float x) {
        super(3);
        this.x = x;
    }

    @Override
    public final boolean equals(Object obj) {
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // Float.hashCode.
        return (obj instanceof HorizontalTo) && Float.compare(this.x, ((HorizontalTo) obj).x) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.x);
    }

    @Override
    public final String toString() {
        return TextFormat.appendClosing(new StringBuilder("HorizontalTo(x="), this.x, ')');
    }
}
