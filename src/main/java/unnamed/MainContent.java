/*
 * Serves as the activity's composable root content: invoking it ignores the changed flags and
 * index and calls MainNavigation with the activity and 0, returning Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import network.columba.app.MainActivity;

/** The activity's root content (index 27, from ComposeLambdaContent 6): the app's navigation. */
public final class MainContent implements Function2 {
    public final int index;
    public final MainActivity activity;

    public MainContent(int index, MainActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        MainNavigationKt.MainNavigation(activity, (Composer) composer, 0);
        return Unit.INSTANCE;
    }
}
