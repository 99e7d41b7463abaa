package unnamed;

/** An outlined string concatenation: a builder holding five parts, to be appended to further. */
public final class TextBuilders {
    private TextBuilders() {
    }

    public static StringBuilder concat(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }
}
