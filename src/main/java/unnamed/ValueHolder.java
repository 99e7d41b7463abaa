package unnamed;

/**
 * A box holding one value that is read when a callback runs rather than when it is built
 * (ValueCallbackAction, DispatchCallable 18), by the field or through getValue.
 */
public final class ValueHolder {
    public Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
