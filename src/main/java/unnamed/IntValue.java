/*
 * A mutable, serializable int box whose text form is the decimal value it holds.
 */
package unnamed;

import java.io.Serializable;

public final class IntValue implements Serializable {
    public int value;

    public IntValue() {}

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }

    public IntValue(int i) {}
}
