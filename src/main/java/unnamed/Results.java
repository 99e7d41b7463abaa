package unnamed;

import kotlin.ResultKt;

/** Hands on to kotlin.ResultKt for the suspend state machines that check a resumed result. */
public final class Results {
    private Results() {
    }

    /** Throws the failure's exception when the result is a failed kotlin.Result. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** The failure marker of a failed kotlin.Result holding the exception. */
    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
