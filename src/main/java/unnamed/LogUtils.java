package unnamed;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

/**
 * The callers' name for kotlin's equality check of two nullable values (Intrinsics.areEqual), and
 * an outlined android.util.Log call.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    /** Logs prefix, value and suffix under tag. */
    public static void logValue(Object value, String prefix, String suffix, String tag) {
        Log.d(tag, prefix + value + suffix);
    }

    /** The app database's callback (SwitchingProvider case 16 adds it to the builder). */
    public static final MigrationCallback instanceCallback = new MigrationCallback();

    /** The interface card's permission button content (IconRegistry.kt). */
    public static final kotlin.jvm.functions.Function3 buttonContent = IconRegistryKt.grantButtonContent;

    /** A log's lines (CallViewModelWork 0) as one text, a line each. */
    public static String format(Object lines) {
        StringBuilder text = new StringBuilder();
        for (Object line : (java.util.List<?>) lines) {
            if (text.length() > 0) text.append('\n');
            text.append(line);
        }
        return text.toString();
    }
}
