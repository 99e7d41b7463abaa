/*
 * A holder of one static permission check that cannot be instantiated, the same check as
 * PermissionUtil under another method name.
 */
package unnamed;

import android.content.Context;
import androidx.core.content.ContextCompat;

/**
 * Hands on to ContextCompat.checkSelfPermission.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * Compare with PackageManager.PERMISSION_GRANTED; any other value means the permission is not
     * held.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
