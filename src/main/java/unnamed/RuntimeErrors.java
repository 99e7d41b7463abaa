package unnamed;

import kotlin.KotlinNothingValueException;

/** The outlined throw after a call that returns Nothing. */
public final class RuntimeErrors {
    private RuntimeErrors() {
    }

    public static void nothingValue() {
        throw new KotlinNothingValueException();
    }
}
