package unnamed;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.functions.Function0;

/**
 * What a DisposableEffect leaves behind when it registered a lifecycle observer: on dispose the
 * observer is taken off the owner's lifecycle and the composable's own dispose callback runs.
 * kind 0 is the only form the code builds.
 */
public final class ClickableComposable implements DisposableEffectResult {
    public final Function0 onDispose;
    public final LifecycleOwner owner;
    public final LifecycleEventObserver observer;
    public final int kind;

    public ClickableComposable(Function0 onDispose, LifecycleOwner owner, LifecycleEventObserver observer, int kind) {
        this.onDispose = onDispose;
        this.owner = owner;
        this.observer = observer;
        this.kind = kind;
    }

    @Override
    public final void dispose() {
        owner.getLifecycle().removeObserver(observer);
        onDispose.invoke();
    }
}
