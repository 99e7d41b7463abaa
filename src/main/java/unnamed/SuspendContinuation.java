package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of {@link MessageQuery#runQuery}.
 */
public final class SuspendContinuation extends ContinuationImpl {

    public final MessageQuery walk;

    public Object result;

    public int labelBits;

    public SuspendContinuation(MessageQuery walk, Continuation continuation) {
        super(continuation);
        this.walk = walk;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the function.
        this.labelBits |= Integer.MIN_VALUE;
        // Re-enters runQuery with the query held in walk and this continuation, which now has bit
        // 31 set.
        return MessageQuery.runQuery(this.walk, this);
    }
}
