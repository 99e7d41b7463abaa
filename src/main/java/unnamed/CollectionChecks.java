package unnamed;

/** The outlined throw of kotlin's count { } when the count overflows Int. */
public final class CollectionChecks {
    private CollectionChecks() {
    }

    public static void throwCountOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }
}
