package unnamed;

import androidx.core.splashscreen.SplashScreen;

/** The splash screen's keep-on-screen condition under the name its callers implement. */
public interface KeepCondition extends SplashScreen.KeepOnScreenCondition {
    boolean shouldKeep();

    @Override
    default boolean shouldKeepOnScreen() {
        return shouldKeep();
    }
}
