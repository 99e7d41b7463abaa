package unnamed;

/** A StringBuilder started with the given parts, in order (the compiler's string concatenation). */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder of(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
