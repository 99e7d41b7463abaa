package unnamed;

import kotlin.jvm.functions.Function1;

/** The callers' name for kotlin's Function1. */
public interface Invokable1 extends Function1<Object, Object> {
}
