/*
 * Adapts a ValueGetter into a LongValueSource: each longValue call reads a ColorAlpha from the
 * getter and returns its value. Equality and hash follow the wrapped getter, so wrappers around
 * equal getters compare equal.
 */
package unnamed;

public final class LongValueFunctionWrapper implements LongValueSource, FunctionDelegateProvider {
    public final ValueGetter provider;

    public LongValueFunctionWrapper(ValueGetter provider) { this.provider = provider; }

    @Override
    public long longValue() { return ((ColorAlpha) provider.get()).value; }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LongValueSource && o instanceof FunctionDelegateProvider) {
            UiFunction functionDelegate = ((FunctionDelegateProvider) o).getFunctionDelegate();
            return this.provider.equals(functionDelegate);
        }
        return false;
    }

    @Override
    public UiFunction getFunctionDelegate() { return this.provider; }

    @Override
    public int hashCode() { return this.provider.hashCode(); }

}
