package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The callers' name for kotlin's Function0. Some of its implementers and callers name the call
 * run() and others invoke(); each implementer defines one of the two and the other hands on to it.
 */
public interface ActionCallback2 extends Function0<Object> {
    default Object run() {
        return invoke();
    }

    @Override
    default Object invoke() {
        return run();
    }
}
