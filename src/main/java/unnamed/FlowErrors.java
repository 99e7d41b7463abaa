package unnamed;

import kotlin.KotlinNothingValueException;

/** The outlined throw after a call that returns Nothing (such as collecting a never-ending flow). */
public final class FlowErrors {
    private FlowErrors() {
    }

    public static void neverCompletes() {
        throw new KotlinNothingValueException();
    }
}
