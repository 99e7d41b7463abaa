package unnamed;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import network.columba.app.ColumbaApplication;
import network.columba.app.MainActivity;

/**
 * Hilt's generated base of MainActivity (Hilt_MainActivity): MainActivity's fields are filled from
 * the application's component as soon as the activity has a context, so they are set before
 * super.onCreate returns.
 */
public abstract class BaseActivity extends ComponentActivity {
    private boolean injected = false;

    public BaseActivity() {
        addOnContextAvailableListener(context -> inject());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((ColumbaApplication) getApplication()).component.injectMainActivity((MainActivity) this);
        }
    }

    /**
     * Hilt's activity view-model factory: the app's view models (SettingsViewModel and the others
     * the screens ask for) are built from the application's component; other classes go to the
     * activity's own default factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ((ColumbaApplication) getApplication()).component.viewModelFactory(super.getDefaultViewModelProviderFactory());
    }
}
