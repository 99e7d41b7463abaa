package unnamed;

import kotlin.jvm.functions.Function2;

/** The callers' name for kotlin's Function2, as the composable lambdas (composer, changed) implement it. */
public interface zf2 extends Function2<Object, Object, Object> {
}
