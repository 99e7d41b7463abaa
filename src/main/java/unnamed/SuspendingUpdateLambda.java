/*
 * Runs as a coroutine that scrolls a LazyListState to one item with animation and keeps its
 * progress in label. invoke makes a fresh copy bound to the given continuation through create and
 * starts it. invokeSuspend then calls animateScrollToItem and, if that call suspends, is resumed
 * later with label 1.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyListState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine launched to bring a list to an item: it animates owner's scroll to index (the
 * moveToBlock of SuspendingUpdateLambda.kt, as a launchable lambda).
 */
public final class SuspendingUpdateLambda extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    public final LazyListState owner;
    public final int index;
    /**
     * 0 before the scroll starts and 1 once animateScrollToItem has been called; any other value
     * reaching invokeSuspend throws.
     */
    private int label;

    public SuspendingUpdateLambda(LazyListState owner, int index, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SuspendingUpdateLambda(owner, index, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendingUpdateLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (label) {
            case 0: {
                ResultKt.throwOnFailure(obj);
                label = 1;
                // label is set before the call so that a resume after suspension enters case 1;
                // offset 0 asks for the item at the start of the viewport.
                Object scrolled = owner.animateScrollToItem(index, 0, this);
                if (scrolled == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return scrolled;
                }
                return Unit.INSTANCE;
            }
            case 1:
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
