package unnamed;

/** Kotlin's string-template tail as the compiler emits it: the last value and closing char appended. */
public final class Strings {
    private Strings() {
    }

    public static String finish(StringBuilder builder, int value, char end) {
        return builder.append(value).append(end).toString();
    }
}
