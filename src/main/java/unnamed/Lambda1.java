package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * The callers' name for kotlin's Function1 (SwitchFunction implements it), so a SwitchFunction
 * can be handed where a Function1 is taken.
 */
public interface Lambda1 extends Function1<Object, Object> {
}
