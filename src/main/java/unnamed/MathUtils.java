package unnamed;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.FavoriteBorderKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.ranges.RangesKt;

/** The callers' name for kotlin's coerceIn on numbers, and for the peer icons of PeerComposableLambda. */
public final class MathUtils {
    private MathUtils() {
    }

    public static float coerceIn(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static double clamp(double value, double min, double max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /** The peer icon of an aspect without a badge (PeerIcons.kt), in the callers' argument order. */
    public static void defaultAspectIcon(int changed, Composer composer) {
        PeerIconsKt.DefaultAspectIcon(composer, changed);
    }

    public static void peerBadge(String label, Composer composer, int changed) {
        PeerIconsKt.PeerBadge(label, composer, changed);
    }

    /** material-icons' Icons.Filled.FavoriteBorder: a peer not saved. */
    public static ImageVector unsavedIcon() {
        return FavoriteBorderKt.getFavoriteBorder(Icons.Filled.INSTANCE);
    }

    /** Room's databaseBuilder, in the graph's form (see DatabaseBuilder). */
    public static <T extends androidx.room.RoomDatabase> DatabaseBuilder<T> databaseBuilder(android.content.Context context, Class<T> klass, String name) {
        return new DatabaseBuilder<>(context, klass, name);
    }

    /** The interface kind's icon (IconRegistry); a lookup, so the composer is not needed. */
    public static RegisteredIcon iconFor(String key, Composer composer) {
        return IconRegistry.iconFor(key);
    }
}
