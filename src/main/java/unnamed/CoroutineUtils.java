package unnamed;

/** Outlined throws of the Kotlin runtime (check and error calls). */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** error(prefix + tag) for a tag no branch knows. */
    public static void reportUnknownTag(int tag, String prefix) {
        throw new IllegalStateException(prefix + tag);
    }

    public static void reportError(String message) {
        throw new IllegalStateException(message);
    }
}
