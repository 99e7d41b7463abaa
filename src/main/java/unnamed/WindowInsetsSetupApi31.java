package unnamed;

import android.app.Activity;

/**
 * The API 31 form of WindowInsetsSetup; installSplashScreen itself takes the platform splash
 * screen on API 31 and newer.
 */
public final class WindowInsetsSetupApi31 extends WindowInsetsSetup {
    public WindowInsetsSetupApi31(Activity activity) {
        super(activity);
    }
}
