/*
 * Immutable holder for one result object with value equality: two instances are equal when
 * LogUtils.areEqual says their results are equal, and a null result hashes to 0.
 */
package unnamed;

public final class AsyncTypefaceResult {
    public final Object result;

    public AsyncTypefaceResult(Object result) { this.result = result; }

    @Override
    public boolean equals(Object o) { return o instanceof AsyncTypefaceResult && LogUtils.areEqual(this.result, ((AsyncTypefaceResult) o).result); }

    @Override
    public int hashCode() { Object result = this.result; return result == null ? 0 : result.hashCode(); }

    @Override
    public String toString() { return "AsyncTypefaceResult(result=" + this.result + ")"; }

}
