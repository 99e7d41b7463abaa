package unnamed;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.net.Uri;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import network.columba.app.MainActivity;

/**
 * Suspend lambdas chosen by kind. Kind 12 is MainActivity's handling of an attached USB device,
 * launched by handleUsbDeviceAttached.
 */
public final class TelemetryResponseCoroutine extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TelemetryResponseCoroutine(Object first, Object second, Continuation continuation, int kind) {
        this(first, second, null, continuation, kind);
    }

    public TelemetryResponseCoroutine(Object first, Object second, Object third, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TelemetryResponseCoroutine(first, second, third, continuation, kind);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TelemetryResponseCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (kind) {
            case 12: {
                ResultKt.throwOnFailure(obj);
                UsbDevice device = (UsbDevice) first;
                MainActivity activity = (MainActivity) second;
                // The device goes to the activity's state, from which the navigation opens its
                // set-up (usb_device_action); from here on a repeat inside the debounce is dropped.
                activity.deviceState.setValue(device);
                activity.usbEventHandled = true;
                return Unit.INSTANCE;
            }
            case 17: {
                ResultKt.throwOnFailure(obj);
                Context context = (Context) first;
                Uri uri = (Uri) second;
                MessagingViewModel viewModel = (MessagingViewModel) third;
                // One picked image of LambdaDispatcher 21; importing, set before the launch, is
                // cleared when it is handled, also when handling it failed.
                try {
                    viewModel.handleUri(context, uri);
                } finally {
                    viewModel.importing.setValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            }
            default:
                throw new AssertionError(kind);
        }
    }
}
