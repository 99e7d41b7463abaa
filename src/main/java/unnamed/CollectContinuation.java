/*
 * Suspension frame for TypographyCollector.collectItems. The L$ and I$ fields keep its locals
 * across suspensions, and label records where to resume.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public List L$0;
    public ItemState L$1;
    public Set L$2;
    public Iterator L$3;
    public int I$0;
    public Object result;
    public int label;
    public final TypographyCollector this$0;

    public CollectContinuation(TypographyCollector typographyCollector, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = typographyCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Under the Kotlin coroutine convention, setting the sign bit of label marks the call
        // below as a resumption that uses this frame.
        this.label |= Integer.MIN_VALUE;
        return TypographyCollector.collectItems(this.this$0, null, this);
    }
}
