/*
 * Continuation used when TelemetryClient.request suspends. On resume it stores the result, sets
 * the sign bit of label, and calls request(false, this) again. COROUTINE_SUSPENDED passes straight
 * through, and any other value is boxed through ResultBox.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SuspendingContinuation2 extends ContinuationImpl {
    public Object result;
    public int label;
    public final TelemetryClient owner;

    public SuspendingContinuation2(TelemetryClient owner, Continuation completion) { super(completion); this.owner = owner; }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object o = owner.request(false, this);
        if (o == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return o;
        }
        return ResultBox.box(o);
    }

}
