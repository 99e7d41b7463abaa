package unnamed;

import androidx.room.util.StringUtil;

/** The callers' name for Room's StringUtil: the "?" placeholders of an IN list. */
public final class y42 {
    private y42() {
    }

    public static void n(StringBuilder builder, int count) {
        StringUtil.appendPlaceholders(builder, count);
    }
}
