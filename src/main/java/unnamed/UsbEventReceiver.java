/*
 * Dispatches a broadcast on kind. For kind 1 it reads the USB device from the intent, passes
 * attach events to MainActivity and only logs detach events.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import network.columba.app.MainActivity;

/**
 * Broadcast receivers chosen by kind. Kind 1 is MainActivity's receiver for USB devices attached
 * and detached while it runs.
 */
public final class UsbEventReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object owner;

    public UsbEventReceiver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 1: {
                // For kind 1 the owner must be a MainActivity, or this cast throws
                // ClassCastException.
                MainActivity activity = (MainActivity) owner;
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // Broadcasts that carry no device are dropped before the action is checked.
                if (device == null) {
                    return;
                }
                // Any action other than attach or detach falls through and does nothing.
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                    activity.handleUsbDeviceAttached(device);
                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                    Log.d("MainActivity", "\uD83D\uDD0C USB device detached: " + device.getDeviceName());
                }
                return;
            }
            default:
                // Any kind other than 1 fails with an AssertionError holding the kind.
                throw new AssertionError(kind);
        }
    }
}
