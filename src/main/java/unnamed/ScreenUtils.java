/*
 * Static Java entry points into two composables. One gets a view model from an owner's store
 * through a factory and creation extras, and the other draws the USB device action screen. Both
 * take the caller's composer and must run inside a composition.
 */
package unnamed;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.compose.ViewModelKt;

/**
 * Hands on to lifecycle-viewmodel-compose's viewModel(class, owner, factory, extras), with no key.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * Passing a null key means one instance per class in the owner's store, so repeated calls with
     * the same owner get the same view model.
     */
    public static ViewModel createViewModel(Class modelClass, ViewModelStoreOwner owner, ViewModelProvider.Factory factory, CreationExtras extras, Composer composer) {
        return ViewModelKt.viewModel(modelClass, owner, null, factory, extras, composer, 0, 0);
    }

    /** The attached USB device's screen (the route usb_device_action). */
    public static void screen(String deviceName, ActionCallback2 onNavigateBack, ActionCallback2 onSetUpInterface, ActionCallback2 onFlashFirmware, ActionCallback2 onConfigureOnly, ActionCallback2 onTestConnection, boolean isTesting, Boolean lastTestResult, ActionCallback2 onDismissResult, Modifier modifier, Composer composer, int changed) {
        // lastTestResult is a boxed Boolean, so it may be null as well as true or false. Every
        // argument, including the caller's changed flags, goes to the screen unchanged.
        RouteScreensKt.UsbDeviceActionScreen(deviceName, onNavigateBack, onSetUpInterface, onFlashFirmware, onConfigureOnly, onTestConnection, isTesting, lastTestResult, onDismissResult, modifier, composer, changed);
    }
}
