package unnamed;

import java.util.Arrays;

/** Outlined data-class hashCode step for an array field, hashed by content. */
public final class HashUtil {
    private HashUtil() {
    }

    public static int combineBytesHash(int hash, int multiplier, byte[] bytes) {
        return (hash + Arrays.hashCode(bytes)) * multiplier;
    }
}
