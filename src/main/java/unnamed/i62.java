package unnamed;

/** Compose runtime's updateChangedFlags under its short name (I). */
public final class i62 {

    private i62() {
    }

    public static int I(int flags) {
        return ComposeUtils.updateChangedFlags(flags);
    }

    /**
     * hilt-navigation-compose's createHiltViewModelFactory: a navigation entry gets the activity's
     * factory (the one that builds the app's view models); any other owner gets null, so viewModel
     * falls back to that owner's own default factory.
     */
    public static androidx.lifecycle.ViewModelProvider.Factory v(androidx.lifecycle.ViewModelStoreOwner owner, androidx.compose.runtime.Composer composer) {
        android.content.Context context = (android.content.Context) composer.consume(androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.getLocalContext());
        if (!(owner instanceof androidx.navigation.NavBackStackEntry)) {
            return null;
        }
        while (!(context instanceof androidx.activity.ComponentActivity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return ((androidx.activity.ComponentActivity) context).getDefaultViewModelProviderFactory();
    }
}
