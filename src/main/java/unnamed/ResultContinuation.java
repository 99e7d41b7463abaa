package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * The continuation for Comparisons.execute, which gets this as its last argument and reads result
 * and label on resumption.
 */
public final class ResultContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public ResultContinuation(CoroutineContinuation completion) {
        super(completion);
    }

    // Stores the resume value, flags the continuation as resumed and re-enters the suspending call.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return Comparisons.execute(null, null, null, null, null, null, null, null, null, null, null, this);
    }
}
