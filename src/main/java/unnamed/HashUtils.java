package unnamed;

/** The outlined step of a data class's hashCode: (seed + the field's hash) times the multiplier. */
public final class HashUtils {
    private HashUtils() {
    }

    public static int hashWith(int seed, int multiplier, Object field) {
        return (seed + (field == null ? 0 : field.hashCode())) * multiplier;
    }
}
