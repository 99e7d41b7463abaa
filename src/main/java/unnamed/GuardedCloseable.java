/*
 * Closeable whose close behavior is picked by the constructor. Mode 0 keeps a weak reference to
 * its target and registers a CloseAction on itself at creation. Mode 1 instead holds an
 * AtomicBoolean flag that guards the inherited close.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GuardedCloseable extends ManagedCloseable {
    public final int mode;
    public final Object ref;

    /**
     * The weak reference lets the target be garbage-collected while this object is still
     * reachable.
     */
    public GuardedCloseable(CloseableOwner owner, CloseTarget target) { super(owner); this.mode = 0; this.ref = new WeakReference(target); addCloseAction(new CloseAction(0, this)); }

    public GuardedCloseable(CloseableOwner owner) { super(owner); this.mode = 1; this.ref = new AtomicBoolean(false); }

    @Override
    public void close() {
        switch (mode) {
            case 1:
                // Closes only once, however often close() is called.
                if (!((AtomicBoolean) ref).getAndSet(true)) {
                    super.close();
                }
                return;
            default:
                super.close();
        }
    }

}
