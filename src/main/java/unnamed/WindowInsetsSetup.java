package unnamed;

import android.app.Activity;
import androidx.core.splashscreen.SplashScreen;

/**
 * The activity's splash screen: prepare() installs it (core-splashscreen picks its own
 * implementation for the API level), setCallback keeps it on screen while the condition holds.
 */
public class WindowInsetsSetup {
    public final Activity activity;
    public SplashScreen splashScreen;

    public WindowInsetsSetup(Activity activity) {
        this.activity = activity;
    }

    public final void prepare() {
        splashScreen = SplashScreen.installSplashScreen(activity);
    }

    public final void setCallback(SplashScreen.KeepOnScreenCondition condition) {
        splashScreen.setKeepOnScreenCondition(condition);
    }
}
