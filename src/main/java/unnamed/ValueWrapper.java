package unnamed;

/**
 * Something that carries a value: DispatchCallable case 12 reads it from the first item of a list,
 * case 17 from the wrapper itself.
 */
public final class ValueWrapper {
    public final Object value;

    public ValueWrapper(Object value) {
        this.value = value;
    }
}
