package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScope;
import kotlin.jvm.internal.Ref;

/**
 * Suspend state of {@link RunInScopeKt#runInScope}: the values kept across
 * suspension points, the last result and the label bits.
 */
public final class CoroutineContinuation extends ContinuationImpl {
    public LazyLayoutScrollScope target;
    public Ref.BooleanRef outerHolder;
    public Ref.ObjectRef resultHolder;
    public Ref.IntRef stateHolder;
    public int firstValue;
    public int secondValue;
    public int thirdValue;
    public float firstFraction;
    public float secondFraction;
    public float thirdFraction;
    public Object suspendResult;
    /**
     * Integer.MIN_VALUE has only bit 31 set, so the resume flag ORed in below never touches the
     * lower bits.
     */
    public int labelBits;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.suspendResult = obj;
        // Marks the continuation as resumed before re-entering the function.
        this.labelBits |= Integer.MIN_VALUE;
        // On re-entry every argument except this continuation is null or zero. The fields above
        // are what the resumed call has to work with.
        return RunInScopeKt.runInScope(null, 0, 0, null, this);
    }

    public CoroutineContinuation(Continuation continuation) {
        super(continuation);
    }
}
