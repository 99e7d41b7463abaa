package unnamed;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.MutableStateFlow;

import network.columba.app.MainActivity;

/**
 * Routes the intents MainActivity receives (the launch intent and onNewIntent): a USB device
 * attached goes to the activity's device handling.
 */
public final class IntentHandler {
    public final MainActivity activity;
    public final MutableStateFlow deviceState;
    public final Function1 onUsbDeviceAttached;

    public IntentHandler(MainActivity activity, MutableStateFlow deviceState, Function1 onUsbDeviceAttached) {
        this.activity = activity;
        this.deviceState = deviceState;
        this.onUsbDeviceAttached = onUsbDeviceAttached;
    }

    @SuppressWarnings("deprecation")
    public void handle(Intent intent) {
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // An attach intent without its device has nothing to set up.
            if (device != null) {
                onUsbDeviceAttached.invoke(device);
            }
        }
    }
}
