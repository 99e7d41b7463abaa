package unnamed;

/** Kotlin's string template of a number followed by text ("$count text"), as its callers name it. */
public final class vs3 {
    private vs3() {
    }

    public static String g(int number, String text) {
        return number + text;
    }
}
