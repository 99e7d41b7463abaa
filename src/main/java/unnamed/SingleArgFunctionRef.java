/*
 * Adapts one bound member to Kotlin's one-argument function type. invoke forwards the argument,
 * cast to RNodeConfig, to ensureRNodeRecovery on the receiver and returns Unit, but only for kind
 * 19.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** A bound reference to a one-argument member; the kind says which member (19: InterfaceManager.ensureRNodeRecovery). */
public final class SingleArgFunctionRef extends FunctionReferenceImpl implements Function1 {
    private final int kind;

    public SingleArgFunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public Object invoke(Object argument) {
        // The constructor accepts any kind, so a kind other than 19 fails only on the first call,
        // with IllegalStateException.
        if (kind == 19) {
            ((InterfaceManager) this.receiver).ensureRNodeRecovery((RNodeConfig) argument);
            return UnitValue.INSTANCE;
        }
        throw new IllegalStateException("No member for kind " + kind);
    }
}
