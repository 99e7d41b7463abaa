package unnamed;

/** Kotlin's checkNotNull failure as the view-model lookup inlines it: IllegalStateException(message). */
public final class x90 {

    private x90() {
    }

    public static void p(String message) {
        throw new IllegalStateException(message);
    }
}
