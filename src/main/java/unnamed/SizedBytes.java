/*
 * Holds an int size beside a byte array, neither checked nor copied.
 */
package unnamed;

public final class SizedBytes {
    public final int size;
    public final byte[] data;

    public SizedBytes(int size, byte[] data) {
        this.size = size;
        this.data = data;
    }
}
