package unnamed;

import kotlin.jvm.functions.Function2;

/** The callers' name for kotlin's Function2. */
public interface Invokable2 extends Function2 {
}
