package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * kotlin's SuspendLambda, the base of a compiled suspend lambda. Kotlin code cannot extend the
 * standard library's class (internal there), so the suspend lambdas written in Kotlin extend it
 * through this class.
 */
public abstract class SuspendLambdaBase extends SuspendLambda {
    public SuspendLambdaBase(int arity, Continuation completion) {
        super(arity, completion);
    }
}
