/*
 * Holds the continuation state for a suspending call on CoreClient. When resumed, it saves the
 * result, sets the top bit of state by ORing in Integer.MIN_VALUE, and calls owner.process again
 * with this continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation extends ContinuationImpl {
    public final CoreClient owner;
    public int state;
    public byte[] signature;
    public Object result;

    public SuspendingContinuation(
            final CoreClient owner,
            final Continuation continuation
    ) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return owner.process(null, this);
    }
}
