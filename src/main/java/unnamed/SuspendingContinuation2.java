package unnamed;

public final class SuspendingContinuation2 extends x71 {
    public Object result;
    public int label;
    public final TelemetryClient owner;

    public SuspendingContinuation2(TelemetryClient owner, x71 completion) { this.owner = owner; super(completion); }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label before re-entering request. A suspended marker is returned as
        // is, and any other value is wrapped in ResultBox.
        this.label |= Integer.MIN_VALUE;
        Object o = owner.request(false, this);
        if (o == cb1.COROUTINE_SUSPENDED) {
            return o;
        }
        return new ResultBox(o);
    }

}
