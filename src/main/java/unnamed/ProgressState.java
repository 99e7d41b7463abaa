package unnamed;

/** A field edited in place (LambdaDispatcher 20): its value is saved under key. */
public final class ProgressState {
    public final String key;

    public ProgressState(String key) {
        this.key = key;
    }
}
