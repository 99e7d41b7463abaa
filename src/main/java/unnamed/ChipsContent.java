package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A chip's label as composable content; kind 2 (TimeRangeChipsContent): the custom time range's
 * chip, which names the range in force when it is none of the listed options.
 */
public final class ChipsContent implements Function2 {
    public final int rangeSeconds;
    public final int kind;
    public final List options;

    public ChipsContent(int rangeSeconds, int kind, List options) {
        this.rangeSeconds = rangeSeconds;
        this.kind = kind;
        this.options = options;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        if (kind != 2) {
            throw new IllegalArgumentException("ChipsContent kind " + kind);
        }
        ComposerImpl composerImpl = (ComposerImpl) composer;
        int bits = (Integer) changed;
        if (composerImpl.shouldExecute((bits & 3) != 2, bits & 1)) {
            String range = rangeSeconds % 3600 == 0 ? rangeSeconds / 3600 + "h" : rangeSeconds / 60 + "m";
            RouteScreensKt.ChipLabel(options.contains(rangeSeconds) ? "Custom" : "Custom (" + range + ")", composerImpl, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
