package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** The callers' holder of the own identity screen (DispatchLambda4 kind 3). */
public final class SectionComposables {
    private SectionComposables() {
    }

    /** The own identity screen; the settings view model is not read. */
    public static void toggleSection(ActionCallback2 onNavigateBack, Object settingsViewModel, ActionCallback2 onScanCode, Modifier modifier, Composer composer, int changed) {
        RouteScreensKt.MyIdentityScreen(onNavigateBack, onScanCode, modifier, composer, 0);
    }

    /** A section's header with back and an action (DispatchFunction2 kind 2). */
    public static void headerSection(String title, String subtitle, ActionCallback2 onBack, ActionCallback2 onAction, Composer composer, int changed) {
        DispatchFunction2ScreensKt.headerSection(title, subtitle, onBack, onAction, composer, changed);
    }
}
