package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/** A frame awaiter: the continuation to resume (a) with what the frame callback (b) returns. */
public final class ContinuationHolder {
    public Continuation a;
    public Function1 b;

    public ContinuationHolder(Function1 onFrame, Continuation continuation) {
        this.b = onFrame;
        this.a = continuation;
    }
}
