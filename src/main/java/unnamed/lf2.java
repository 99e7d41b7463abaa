package unnamed;

import kotlin.jvm.functions.Function1;

/** The callers' name for kotlin's Function1, kept for the classes that still implement it by this name. */
public interface lf2 extends Function1<Object, Object> {
}
