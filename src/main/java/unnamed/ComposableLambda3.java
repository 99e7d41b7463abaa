/*
 * Wraps a content value and a SuspendFunction2 as a two-argument lambda; invoke takes the Composer
 * and an int it reads but never uses, then passes content, state, updated changed flags and
 * defaultFlags to FlowTerminator.render.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;

public final class ComposableLambda3 extends Lambda<Object> implements SuspendFunction2 {
    public final Content content;
    public final int defaultFlags;
    public final int changed;
    public final SuspendFunction2 state;

    public ComposableLambda3(Content content, SuspendFunction2 suspendFunction2, int i, int i2) {
        super(2);
        this.content = content;
        this.state = suspendFunction2;
        this.changed = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 of the stored flags is forced on before ChangedFlags.update. For example, changed
        // 4 becomes 5 and changed 5 stays 5.
        int i = ChangedFlags.update(this.changed | 1);
        int i2 = this.defaultFlags;
        FlowTerminator.render(this.content, this.state, composer, i, i2);
        return Unit.INSTANCE;
    }
}
