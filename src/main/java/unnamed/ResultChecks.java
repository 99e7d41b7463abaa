package unnamed;

import kotlin.ResultKt;

/** The callers' name for kotlin.ResultKt's check of a resumed result. */
public final class ResultChecks {
    private ResultChecks() {
    }

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
