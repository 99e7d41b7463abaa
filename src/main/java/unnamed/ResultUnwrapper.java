package unnamed;

import kotlin.ResultKt;

/** Kotlin's Result.getOrThrow on a boxed result, under the callers' name. */
public final class ResultUnwrapper {
    private ResultUnwrapper() {
    }

    public static Object unwrap(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
