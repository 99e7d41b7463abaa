/*
 * Holds a session's transport and callbacks, fixes its action to DefaultActions.DEFAULT, and
 * builds its handler lazily from a HandlerLambda bound to this session.
 */
package unnamed;

import java.util.LinkedHashSet;
import kotlin.jvm.functions.Function2;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class AppSession {
    public static final LinkedHashSet activeIds = new LinkedHashSet();
    public static final IndexedFactory Companion = new IndexedFactory(25);
    public final Transport transport;
    public final Function2 action;
    public final SessionCallbacks callbacks;
    public final Lazy lazyHandler;

    public AppSession(Transport transport, SessionCallbacks callbacks) {
        DefaultActions defaultAction = DefaultActions.DEFAULT;
        this.transport = transport;
        this.action = defaultAction;
        this.callbacks = callbacks;
        // The lambda runs only on the first read of lazyHandler's value, not here in the
        // constructor, so by then every field above has been assigned.
        this.lazyHandler = LazyKt.lazy(new HandlerLambda(this, 0));
    }
}
