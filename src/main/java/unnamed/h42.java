/*
 * Holds three Compose pass-throughs. u turns a StateFlow into a Compose State that recomposes its
 * readers on each new value. f forwards every LazyColumn argument and mask unchanged. h draws the
 * reply bar, passing 0 as ReplyPreviewBar's final argument.
 */
package unnamed;

import androidx.compose.foundation.OverscrollEffect;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.StateFlow;

/** Compose runtime's StateFlow.collectAsState (u) and foundation's LazyColumn (f). */
public final class h42 {

    private h42() {
    }

    /**
     * The returned State starts at the flow's current value and follows later emissions while this
     * call stays in the composition.
     */
    public static State u(StateFlow flow, Composer composer) {
        // Default mask 1: the collecting context stays the composition's own.
        return SnapshotStateKt.collectAsState(flow, null, composer, 0, 1);
    }

    public static void f(Modifier modifier, LazyListState state, PaddingValues contentPadding, boolean reverseLayout,
            Arrangement.Vertical verticalArrangement, Alignment.Horizontal horizontalAlignment, FlingBehavior flingBehavior,
            boolean userScrollEnabled, OverscrollEffect overscrollEffect, Function1 content, Composer composer, int changed, int defaults) {
        // content is the LazyListScope builder compiled as a Function1; it runs to declare the
        // list's items.
        LazyDslKt.LazyColumn(modifier, state, contentPadding, reverseLayout, verticalArrangement, horizontalAlignment, flingBehavior,
                userScrollEnabled, overscrollEffect, content, composer, changed, defaults);
    }

    /** The reply bar above the message field (ReplyPreviewBar), as ComposeLambdaContent 27 calls it. */
    public static void h(ReplyInfo reply, kotlin.jvm.functions.Function0 onCancel, Modifier modifier, Composer composer, int changed) {
        ReplyPreviewBarKt.ReplyPreviewBar(reply, onCancel, modifier, composer, changed, 0);
    }
}
