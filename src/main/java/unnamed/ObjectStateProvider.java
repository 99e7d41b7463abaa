package unnamed;

public final class ObjectStateProvider implements ComposerKey {
    public final StateSource source;

    public ObjectStateProvider() {
        // Each instance hands its own new token to StateSource.
        Object token = new Object();
        this.source = new StateSource(token);
    }

    @Override
    public final Scope getKey() {
        return DefaultScopes.DEFAULT;
    }
}
