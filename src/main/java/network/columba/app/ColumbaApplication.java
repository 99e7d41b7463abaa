package network.columba.app;

import android.app.Application;
import android.content.pm.PackageManager;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import network.columba.app.service.UpdateChecker;
import unnamed.ApplicationComponent;

/**
 * The Hilt root (see the aggregated-root marker): the process's dependency graph is built here,
 * once, when Android creates the application, before any activity or service asks it.
 */
@HiltAndroidApp
public final class ColumbaApplication extends Application {

    public ApplicationComponent component;

    @Override
    public void onCreate() {
        component = new ApplicationComponent(new ApplicationContextModule(this));
        try {
            // The update check compares the releases with the installed version.
            UpdateChecker.currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
