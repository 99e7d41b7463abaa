/*
 * Packages one of four deferred actions as a Runnable, so it can be posted now and run later. The
 * int `kind` picks the action, `target` is the object it acts on, and `argument` is the int it
 * passes along. Kind 0 hands the argument to a Notifier kept in a Holder. Kind 1 calls onStart or
 * onStop on each listener in a snapshot list. Kind 2 cancels a notification on the foreground
 * service. Every other kind stops a WorkerController.
 */
package unnamed;

import androidx.work.impl.foreground.SystemForegroundService;

import java.util.ArrayList;
import java.util.List;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int argument;

    /** Runs the action selected by {@code kind} on the target with the given argument. */
    public DispatchRunnable(Object target, int state, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = state;
    }

    /** kind 1: notifies a copy of the listeners of the given state; the throwable is not kept. */
    public DispatchRunnable(List listeners, int state, Throwable throwable) {
        this.kind = 1;
        // The null check runs before the copy, so a null list fails here with its message rather
        // than inside the ArrayList constructor.
        MimeTypeUtil.checkNotNull(listeners, "initCallbacks cannot be null");
        // Because the list is copied, listeners added to or removed from the caller's list after
        // construction do not change who is notified in run().
        this.target = new ArrayList<>(listeners);
        this.argument = state;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0: {
                Notifier listener = (Notifier) ((Holder) target).value;
                // The holder's value is read only when run() executes, so if it has been cleared
                // by then the event is dropped.
                if (listener != null) {
                    listener.onEvent(argument);
                }
                return;
            }
            case 1: {
                ArrayList states = (ArrayList) target;
                int count = states.size();
                // Only state 1 leads to onStop; every other state, such as 0 or 2, leads to
                // onStart.
                if (argument != 1) {
                    for (int i = 0; i < count; i++) {
                        ((Listener) states.get(i)).onStart();
                    }
                } else {
                    for (int i = 0; i < count; i++) {
                        ((Listener) states.get(i)).onStop();
                    }
                }
                return;
            }
            case 2: {
                SystemForegroundService service = (SystemForegroundService) target;
                // The argument is used as the notification id to cancel.
                service.mNotificationManager.cancel(argument);
                return;
            }
            // Kinds 3 and up, and negative kinds, all land here, so the target must be a
            // WorkerController or the cast throws ClassCastException.
            default: {
                WorkerController controller = (WorkerController) target;
                controller.stop(argument);
                return;
            }
        }
    }
}
