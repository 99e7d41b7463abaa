package unnamed;

/** Outlined throws of the Kotlin runtime: a suspend lambda resumed before invoke, a failed check. */
public final class CoroutineErrors {
    private CoroutineErrors() {
    }

    public static void reportIllegalResume(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    /** A value that names no enum constant (kotlin's require()). */
    public static void report(String message) {
        throw new IllegalArgumentException(message);
    }
}
