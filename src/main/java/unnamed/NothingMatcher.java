/*
 * A singleton whose canHandle rejects every context and whose evaluate throws
 * IllegalStateException if it is called anyway.
 */
package unnamed;

public final class NothingMatcher extends CoroutineIntrinsics {
    public static final NothingMatcher INSTANCE = new NothingMatcher();

    @Override
    public boolean canHandle(MatchContext matchContext) {
        return false;
    }

    @Override
    public Object evaluate(MatchContext matchContext) {
        throw new IllegalStateException("");
    }
}
