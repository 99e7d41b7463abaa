/*
 * Watches the decor view for the platform SplashScreenView being added as a child. When it
 * appears, the listener computes system window insets against the splash's root view. It then
 * removes itself from the activity's decor view, so it runs at most once per registration. Other
 * children are ignored and the listener stays in place.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.window.SplashScreenView;

import network.columba.app.MainActivity;

public final class SplashScreenHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final MainActivity activity;

    /**
     * owner is not stored; only the activity is kept.
     */
    // owner is core-splashscreen's SplashScreen.Impl31, package-private there, so it comes as an Object.
    public SplashScreenHierarchyListener(Object owner, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (child instanceof SplashScreenView) {
            SplashScreenView splashScreenView = (SplashScreenView) child;
            WindowInsets windowInsets = new WindowInsets.Builder().build();
            windowInsets.getClass();
            // The rect is the out-parameter that computeSystemWindowInsets fills with the computed
            // insets.
            Rect rect = new Rect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
            if (windowInsets == splashScreenView.getRootView().computeSystemWindowInsets(windowInsets, rect)) {
                rect.isEmpty();
            }
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            // The cast relies on the activity's decor view being a ViewGroup, as Android's decor
            // view is.
            ViewGroup viewGroup = (ViewGroup) decorView;
            // Setting null removes whatever hierarchy listener the decor view holds, which here is
            // this one.
            viewGroup.setOnHierarchyChangeListener(null);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
    }
}
