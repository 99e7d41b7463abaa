package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The callers' name for kotlin's Function0. Its implementers and callers name the call invoke(),
 * run() or execute(); each implementer defines one of the three, and the defaults hand on in a
 * ring (invoke to run to execute to invoke), so every name reaches the one defined.
 */
public interface ActionCallback2 extends Function0<Object> {
    @Override
    default Object invoke() {
        return run();
    }

    default Object run() {
        return execute();
    }

    default Object execute() {
        return invoke();
    }
}
