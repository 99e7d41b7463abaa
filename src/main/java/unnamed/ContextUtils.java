package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Context helpers of the screens. */
public final class ContextUtils {
    private ContextUtils() {
    }

    /**
     * The activity a composable's context belongs to, unwrapping ContextWrappers; throws when the
     * context has none, since the callers use the activity's window at once.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("No activity for context " + context);
    }
}
