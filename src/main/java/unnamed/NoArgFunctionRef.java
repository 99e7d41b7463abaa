/*
 * Lets a Kotlin no-argument function value call one fixed member on its bound receiver, picked by
 * the kind given at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** A bound reference to a no-argument member; the kind says which member (4: InterfaceManager.notifyListeners). */
public final class NoArgFunctionRef extends FunctionReferenceImpl implements Function0 {
    private final int kind;

    public NoArgFunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kind 4 casts the receiver, so it must be an InterfaceManager; the call then returns
        // Unit.
        if (kind == 4) {
            ((InterfaceManager) this.receiver).notifyListeners();
            return UnitValue.INSTANCE;
        }
        // Any other kind names no member and fails only when invoked.
        throw new IllegalStateException("No member for kind " + kind);
    }
}
