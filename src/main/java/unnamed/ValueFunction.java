package unnamed;

import kotlin.jvm.functions.Function1;

/** The callers' name for kotlin's Function1. */
public interface ValueFunction extends Function1<Object, Object> {
}
