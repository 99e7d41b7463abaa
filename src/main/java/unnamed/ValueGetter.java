/*
 * Kotlin property reference whose get result depends on variant. Variant 3 returns the simple
 * class name of the bound receiver. Every other value casts the receiver to ValueHolder and
 * returns its getValue. invoke delegates to get, and computeReflected registers this reference
 * with Kotlin reflection and returns itself.
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;

public final class ValueGetter extends PropertyReference0Impl {
    public final int variant;

    public ValueGetter(int flags, int variant, Class owner, Object receiver, String name, String signature) {
        super(receiver, owner, name, signature, flags);
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        return get();
    }

    @Override
    public final KCallable computeReflected() {
        Reflection.property0(this);
        return this;
    }

    @Override
    public final Object get() {
        switch (this.variant) {
            case 0:
                return ((ValueHolder) this.receiver).getValue();
            case 1:
                return ((ValueHolder) this.receiver).getValue();
            case 2:
                return ((ValueHolder) this.receiver).getValue();
            case 3:
                // This is the only branch that works for any receiver type; the others throw
                // ClassCastException if the receiver is not a ValueHolder.
                return this.receiver.getClass().getSimpleName();
            case 4:
                return ((ValueHolder) this.receiver).getValue();
            case 5:
                return ((ValueHolder) this.receiver).getValue();
            case 6:
                return ((ValueHolder) this.receiver).getValue();
            default:
                return ((ValueHolder) this.receiver).getValue();
        }
    }
}
