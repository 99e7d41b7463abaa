package unnamed;

/** What a progress dialog shows; NONE closes it (LambdaDispatcher 19, after the URI is handled). */
public enum SaveState {
    NONE
}
