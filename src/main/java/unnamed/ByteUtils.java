package unnamed;

/** Hands on to the standard hex formatting: lower-case, two digits a byte. */
public final class ByteUtils {
    private ByteUtils() {
    }

    public static String toHex(byte[] bytes) {
        return java.util.HexFormat.of().formatHex(bytes);
    }
}
