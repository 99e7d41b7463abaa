package unnamed;

/** Outlined StringBuilder start of a data-class toString: the first five parts appended. */
public final class GraphicsLayerUtil {
    private GraphicsLayerUtil() {
    }

    /** The end of an inlined clipRect: canvas restored, size set back. */
    public static void restoreCanvas(DrawScopeState state, long savedSize) {
        DrawingContextSupport.restoreCanvas(state, savedSize);
    }

    public static StringBuilder newBuilder(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }

    /** The text first + a + middle + b + suffix, as a string template builds it. */
    public static String format(int a, int b, String first, String middle, String suffix) {
        return first + a + middle + b + suffix;
    }

    /** The end of an outlined string build: both parts appended, the whole text returned. */
    public static String join(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
