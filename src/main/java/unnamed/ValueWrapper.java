package unnamed;

/**
 * An item that carries a value (DispatchCallable case 12 reads it from the first item).
 */
public final class ValueWrapper {
    public final Object value;

    public ValueWrapper(Object value) {
        this.value = value;
    }
}
