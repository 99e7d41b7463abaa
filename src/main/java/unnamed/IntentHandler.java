package unnamed;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import network.columba.app.MainActivity;

/**
 * Routes the intents MainActivity receives (the launch intent and onNewIntent): a USB device
 * attached goes to the activity's device handling; images shared from another app wait in
 * sharedImages until the user picks the chat they go to (ChatsScreen).
 */
public final class IntentHandler {
    public final MainActivity activity;
    public final MutableStateFlow deviceState;
    public final Function1 onUsbDeviceAttached;
    public final MutableStateFlow<List<Uri>> sharedImages = StateFlowKt.MutableStateFlow(Collections.emptyList());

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
        } else if (intent.getType() != null && intent.getType().startsWith("image/")) {
            List<Uri> uris = new ArrayList<>();
            if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
                uris.add(intent.getParcelableExtra(Intent.EXTRA_STREAM));
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction()) && intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM) != null) {
                uris.addAll(intent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM));
            }
            if (!uris.isEmpty()) {
                sharedImages.setValue(uris);
            }
        }
    }
}
