package unnamed;

/** Kotlin's string templates as compiled: the parts joined in order. */
public final class TextJoin {
    private TextJoin() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
