package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import kotlin.Unit;

/**
 * The battery section's buttons, merged into one class; the kind picks the screen opened:
 * 1 the battery optimisation settings, 2 the request to exempt this app, 3 this app's settings.
 */
public final class ActivityLauncherAction implements ActionCallback2 {
    public final Context context;
    public final int kind;

    public ActivityLauncherAction(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        Uri app = Uri.parse("package:" + context.getPackageName());
        Intent intent;
        switch (kind) {
            case 1:
                intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                break;
            case 2:
                intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, app);
                break;
            default:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app);
                break;
        }
        // The context may be the application's, which needs a new task to start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return Unit.INSTANCE;
    }
}
