/*
 * Stores the state of a suspended call to owner.awaitResult. When resumed, it records the result
 * and calls awaitResult again, passing itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final NativeReticulumProtocol owner;

    public ResumeContinuation(NativeReticulumProtocol owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of the label tells awaitResult's state machine that this is a
        // resumed call, not a fresh one.
        label |= Integer.MIN_VALUE;
        Object r = owner.awaitResult(null, null, null, false, this);
        // The suspension marker is passed on unchanged; any other value is boxed through
        // ResultBox.box.
        return r == CoroutineSingletons.COROUTINE_SUSPENDED ? r : ResultBox.box(r);
    }
}
