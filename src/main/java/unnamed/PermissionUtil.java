/*
 * A holder of one static permission check that cannot be instantiated.
 */
package unnamed;

import android.content.Context;
import androidx.core.content.ContextCompat;

/**
 * Hands on to ContextCompat.checkSelfPermission.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    /**
     * Yields PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for permission in context.
     */
    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
