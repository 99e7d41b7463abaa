package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** The callers' name for kotlin's ContinuationImpl, the base of a suspend function's state. */
public abstract class x71 extends ContinuationImpl {
    public x71(Continuation completion) {
        super(completion);
    }
}
