package unnamed;

/**
 * Kotlin's error() as R8 outlined it: each call throws IllegalStateException with the message.
 */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    public static void reportUnknownTag(int tag, String prefix) {
        throw new IllegalStateException(prefix + tag);
    }

    public static void reportError(String message) {
        throw new IllegalStateException(message);
    }
}
