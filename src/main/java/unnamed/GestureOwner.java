package unnamed;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.functions.Function1;

/**
 * Lifecycle observer of a composable's DisposableEffect: hands every lifecycle event of the
 * observed owner to the callback. kind 0 is the only form the code builds.
 */
public final class GestureOwner implements LifecycleEventObserver {
    public final int kind;
    public final Function1 onEvent;

    public GestureOwner(int kind, Function1 onEvent) {
        this.kind = kind;
        this.onEvent = onEvent;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
        onEvent.invoke(event);
    }
}
