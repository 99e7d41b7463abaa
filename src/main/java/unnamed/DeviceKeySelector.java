package unnamed;

import kotlin.jvm.functions.Function1;

/** Item keys of the lists picked by kind. Kind 1: a USB device is keyed by Android's device id. */
public final class DeviceKeySelector implements Function1 {
    public final int kind;

    public DeviceKeySelector(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object item) {
        switch (kind) {
            case 1:
                return ((UsbDeviceInfo) item).getDeviceId();
            default:
                throw new AssertionError(kind);
        }
    }
}
