package unnamed;

/**
 * A signal that completes once; SwitchFunction case 9 completes it when a job ends.
 */
public interface PendingSignal {
    boolean complete(Object value);
}
