package unnamed;

import kotlin.jvm.functions.Function4;

/** The callers' name for kotlin's Function4, as the four-argument composable lambdas implement it. */
public interface ActionHandler extends Function4<Object, Object, Object, Object, Object> {
}
