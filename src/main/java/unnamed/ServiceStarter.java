/*
 * Starts a service through ContextCompat, which uses startForegroundService on Android 8 and later
 * and startService before that.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;

/**
 * Hands on to ContextCompat.startForegroundService.
 */
public final class ServiceStarter {
    private ServiceStarter() {
    }

    public static void startForeground(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
