/*
 * Wraps Compose's ComposableLambdaImpl so callers can build it with the block first. Each invoke
 * arity, from composer and changed alone up to four leading parameters, casts the wrapped lambda
 * to the matching FunctionN. It then passes every argument through unchanged.
 */
package unnamed;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;

/**
 * Compose runtime's ComposableLambdaImpl as the callers build it: (block, tracked, key) instead of
 * (key, tracked, block). Every invoke hands on to the real lambda, which keeps the restart scope.
 */
public final class ComposableLambda2 implements Function2, Function3, Function4, Function5, Function6 {

    public final ComposableLambdaImpl impl;

    public ComposableLambda2(Object block, boolean tracked, int key) {
        // The constructor only reorders its arguments into the runtime's (key, tracked, block)
        // constructor and stores the result.
        this.impl = new ComposableLambdaImpl(key, tracked, block);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Composer and changed are always the last two arguments in every arity. Any p1 to p4 come
        // before them in their given order.
        return ((Function2) impl).invoke(composer, changed);
    }

    @Override
    public Object invoke(Object p1, Object composer, Object changed) {
        return ((Function3) impl).invoke(p1, composer, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object composer, Object changed) {
        return ((Function4) impl).invoke(p1, p2, composer, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object composer, Object changed) {
        return ((Function5) impl).invoke(p1, p2, p3, composer, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4, Object composer, Object changed) {
        return ((Function6) impl).invoke(p1, p2, p3, p4, composer, changed);
    }
}
