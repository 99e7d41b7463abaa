package unnamed;

import network.columba.app.MainActivity;

/**
 * Runnables chosen by kind. Kind 29 is posted by MainActivity to its decor view once the content
 * is set, so it runs when the first frame is up: it reports the activity fully drawn.
 */
public final class PostRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public PostRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 29:
                ((MainActivity) owner).reportFullyDrawn();
                return;
            default:
                throw new AssertionError(kind);
        }
    }
}
