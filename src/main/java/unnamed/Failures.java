package unnamed;

/** The outlined throw of kotlin's check()/error(): an IllegalStateException with the message. */
public final class Failures {
    private Failures() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
