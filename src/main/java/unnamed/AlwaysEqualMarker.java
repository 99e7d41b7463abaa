/*
 * Makes every instance equal to every other, with one constant hash.
 */
package unnamed;

public final class AlwaysEqualMarker {
    @Override
    public boolean equals(Object other) {
        return other instanceof AlwaysEqualMarker;
    }

    @Override
    public int hashCode() {
        return 1;
    }
}
