package unnamed;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.FavoriteKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import dagger.internal.Preconditions;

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
}
