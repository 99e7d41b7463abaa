package unnamed;

/** MutableStateFlow(value) under the callers' name. */
public final class MeasureUtil {
    private MeasureUtil() {
    }

    public static MutableStateCell stateOf(Object value) {
        return new MutableStateCell(value);
    }
}
