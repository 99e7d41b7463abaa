/*
 * Gives Java callers static entry points to Kotlin's read-only list builders, a composition-bound
 * coroutine scope, composition-local reads and a tween helper. The list methods all delegate to
 * CollectionsKt.listOf. remember wraps the scope Compose creates in a RememberObserver, so once
 * the scope is stored in the slot table, its cancellation follows the composition's lifetime.
 */
package unnamed;

import java.util.List;

import androidx.compose.animation.core.TweenSpec;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RememberObserver;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * The callers' name for kotlin's list builders (listOf), and for Compose's rememberCoroutineScope
 * and tween (pad, as hg7.Z).
 */
public final class ListFactory {
    private ListFactory() {
    }

    public static List listOf(Object... elements) {
        return CollectionsKt.listOf(elements);
    }

    public static List of(Object element) {
        return CollectionsKt.listOf(element);
    }

    /**
     * Java picks the listOf overload that takes an array here, so an array of 3 items gives a list
     * of 3 elements, not a one-element list that holds the array.
     */
    public static List of(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }

    public static List singletonList(Object element) {
        return CollectionsKt.listOf(element);
    }

    public static List single(Object element) {
        return CollectionsKt.listOf(element);
    }

    /**
     * The scope rememberCoroutineScope keeps in the slot table: on the composition's dispatcher,
     * cancelled when the composition forgets it. The caller remembers it itself.
     */
    public static CoroutineScope remember(Composer composer) {
        // EmptyCoroutineContext adds nothing, so the scope's context comes entirely from what
        // Compose derives from the composer.
        return new RememberedScope(EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer));
    }

    /**
     * Forwards the context of the wrapped scope and cancels it through the RememberObserver
     * callbacks. These fire only if the object is stored with remember.
     */
    private static final class RememberedScope implements CoroutineScope, RememberObserver {
        private final CoroutineScope scope;

        RememberedScope(CoroutineScope scope) {
            this.scope = scope;
        }

        @Override
        public CoroutineContext getCoroutineContext() {
            return scope.getCoroutineContext();
        }

        @Override
        public void onRemembered() {
        }

        @Override
        public void onForgotten() {
            // Leaving the composition cancels the scope, and with it every coroutine launched in
            // it, using the default CancellationException.
            CoroutineScopeKt.cancel(scope, null);
        }

        @Override
        public void onAbandoned() {
            // Abandoned means the remember never took effect, for example when a composition is
            // discarded, so the scope still has to be cancelled here.
            CoroutineScopeKt.cancel(scope, null);
        }
    }

    /** CompositionLocalAccessorScope.currentValue. */
    public static Object readLocal(androidx.compose.runtime.CompositionLocalAccessorScope scope, androidx.compose.runtime.CompositionLocal local) {
        return scope.getCurrentValue(local);
    }

    public static TweenSpec pad(int durationMillis, int defaults, Object marker) {
        return hg7.Z(durationMillis, defaults, marker);
    }
}
