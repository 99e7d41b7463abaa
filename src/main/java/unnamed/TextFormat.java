package unnamed;

/** An outlined string concatenation: the text, then the number. */
public final class TextFormat {
    private TextFormat() {
    }

    public static String withNumber(int number, String text) {
        return text + number;
    }
}
