package unnamed;

import kotlin.jvm.functions.Function2;

/** The callers' name for kotlin's Function2 (a two-argument lambda; suspend lambdas take the continuation as the second). */
public interface SuspendFunction2 extends Function2<Object, Object, Object> {
}
