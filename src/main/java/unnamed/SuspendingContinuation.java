package unnamed;

public final class SuspendingContinuation extends x71 {
    public final CoreClient owner;
    public int state;
    public byte[] signature;
    public Object result;

    public SuspendingContinuation(
            final CoreClient owner,
            final x71 continuation
    ) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The top bit of state is set before process is entered again; the lower bits are kept.
        this.state |= Integer.MIN_VALUE;
        return owner.process(null, this);
    }
}
