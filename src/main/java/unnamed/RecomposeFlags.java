package unnamed;

import androidx.compose.runtime.RecomposeScopeImplKt;

/** The callers' name for compose-runtime's updateChangedFlags (a restart lambda's changed flags). */
public final class RecomposeFlags {
    private RecomposeFlags() {
    }

    public static int update(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
