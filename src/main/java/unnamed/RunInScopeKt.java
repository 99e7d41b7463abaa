package unnamed;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.FavoriteKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import dagger.internal.Preconditions;
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScope;
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScopeKt;
import androidx.compose.ui.unit.Density;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Outlined checks: Dagger's check that a @Provides method returned non-null, and the non-null
 * parameter checks of the serializers; the saved-peer icon of PeerComposableLambda.
 */
public final class RunInScopeKt {
    private RunInScopeKt() {
    }

    public static Object checkNotNull(Object value) {
        return Preconditions.checkNotNullFromProvides(value);
    }

    public static void verifyDecoder(Object decoder) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(decoder, "decoder");
    }

    public static void verifyEncoder(Object encoder) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(encoder, "encoder");
    }

    /** material-icons' Icons.Filled.Favorite: a saved peer. */
    public static ImageVector savedIcon() {
        return FavoriteKt.getFavorite(Icons.Filled.INSTANCE);
    }

    /**
     * Foundation's lazy-layout animateScrollToItem as R8 specialised it for a lazy list: the
     * count of items to jump over before animating is LazyListState's 100.
     */
    public static Object runInScope(LazyLayoutScrollScope scope, int index, int scrollOffset,
            Density density, Continuation<? super Unit> continuation) {
        return LazyLayoutScrollScopeKt.animateScrollToItem(scope, index, scrollOffset, 100, density,
                continuation);
    }
}
