package unnamed;

import java.util.NoSuchElementException;

/** Outlined throws of the Kotlin runtime and its libraries (check, require, an exhausted iterator). */
public final class Errors {
    private Errors() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalArgument(Object subject, String message) {
        throw new IllegalArgumentException(subject + message);
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }
}
